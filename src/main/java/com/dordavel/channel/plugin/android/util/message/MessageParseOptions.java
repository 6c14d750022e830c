/*
 * Immutable parsing options made through the nested builder: call create, set enableVariable, then
 * build. Each build copies the builder's current flag into a new options object.
 */
package com.dordavel.channel.plugin.android.util.message;

/**
 * How message text is read: with variables on, "${key}" stands for the user's profile value.
 */
public class MessageParseOptions {
    private final boolean enableVariable;

    private MessageParseOptions(boolean enableVariable) {
        this.enableVariable = enableVariable;
    }

    public boolean isEnableVariable() {
        return enableVariable;
    }

    public static class MessageParseOptionsBuilder {
        /**
         * Defaults to false, so a builder never given withEnableVariable turns variables off.
         */
        private boolean enableVariable;

        public static MessageParseOptionsBuilder create() {
            return new MessageParseOptionsBuilder();
        }

        public MessageParseOptionsBuilder withEnableVariable(boolean enableVariable) {
            this.enableVariable = enableVariable;
            return this;
        }

        public MessageParseOptions build() {
            return new MessageParseOptions(enableVariable);
        }
    }
}
