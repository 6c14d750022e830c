/*
 * Builds DisplayController objects from nine stored sources. The constructor or create keeps the
 * sources. Each get call asks every source for its value through get, casts that value to the
 * matching parameter type of assemble, and passes the nine values on by position. assemble can
 * also be called directly when the values are already at hand. Nothing is cached here, so each get
 * returns a new DisplayController.
 */
package injection;

import A4.c_2;
import A4.m_2;

import L6.a_2;

import android.app.Application;

import java.util.Map;

import w4.q_2;

/**
 * Raw types are used throughout, so the values fetched in get are cast by hand.
 */
@SuppressWarnings("rawtypes")
public final class ProviderFactory implements L6.a_2 {
    /**
     * The nine sources are kept for the factory's lifetime, and get reads each one again on every
     * call.
     */
    private final a_2 applicationProvider;
    private final a_2 storeProvider;
    private final a_2 analyticsProvider;
    private final a_2 firstProvider;
    private final a_2 secondProvider;
    private final a_2 mapProvider;
    private final a_2 clientProvider;
    private final a_2 configProvider;
    private final a_2 apiProvider;

    public ProviderFactory(
            final a_2 applicationProvider,
            final a_2 storeProvider,
            final a_2 analyticsProvider,
            final a_2 firstProvider,
            final a_2 secondProvider,
            final a_2 mapProvider,
            final a_2 clientProvider,
            final a_2 configProvider,
            final a_2 apiProvider) {

        this.applicationProvider = applicationProvider;
        this.storeProvider = storeProvider;
        this.analyticsProvider = analyticsProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.mapProvider = mapProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
        this.apiProvider = apiProvider;

    }

    /**
     * Static equivalent of the constructor, taking the same nine sources in the same order.
     */
    public static ProviderFactory create(
            final a_2 applicationProvider,
            final a_2 storeProvider,
            final a_2 analyticsProvider,
            final a_2 firstProvider,
            final a_2 secondProvider,
            final a_2 mapProvider,
            final a_2 clientProvider,
            final a_2 configProvider,
            final a_2 apiProvider) {

        return new ProviderFactory(
                applicationProvider,
                storeProvider,
                analyticsProvider,
                firstProvider,
                secondProvider,
                mapProvider,
                clientProvider,
                configProvider,
                apiProvider);
    }

    /**
     * Passes its nine arguments to DisplayController in the same order, so it can be called with
     * values already in hand and without any sources.
     */
    public static DisplayController assemble(
            final q_2 apiService,
            final Map mapSettings,
            final A4.e_2 appConfig,
            final m_2 applicationResolver,
            final m_2 storeResolver,
            final A4.g_2 pageBuilder,
            final Application application,
            final A4.a_2 analyticsHandler,
            final c_2 okHttpClient) {

        return new DisplayController(
                apiService,
                mapSettings,
                appConfig,
                applicationResolver,
                storeResolver,
                pageBuilder,
                application,
                analyticsHandler,
                okHttpClient);
    }

    @Override
    public DisplayController get() {
        // Each source is matched to a parameter by position, not by field name. For example, the
        // value from applicationProvider is cast to q_2 and becomes apiService, and the value from
        // clientProvider becomes application. A source whose value has another type makes the cast
        // throw ClassCastException.
        return assemble(
                (q_2) applicationProvider.get(),
                (Map) storeProvider.get(),
                (A4.e_2) analyticsProvider.get(),
                (m_2) firstProvider.get(),
                (m_2) secondProvider.get(),
                (A4.g_2) mapProvider.get(),
                (Application) clientProvider.get(),
                (A4.a_2) configProvider.get(),
                (c_2) apiProvider.get());
    }
}
