package app.ui2;

import java.util.Locale;

public final class KoreanLocaleChecker {
    public static final KoreanLocaleChecker instance = new KoreanLocaleChecker();
    private static final Locale koreanLocale = new Locale("ko");

    private KoreanLocaleChecker() {
    }

    /**
     * Compares only the language code of the default locale. Any exception is logged and counts as
     * not Korean.
     */
    public final boolean isKorean() {
        try {
            return Locale.getDefault().getLanguage().equals(koreanLocale.getLanguage());
        } catch (Exception e) {
            PedometerHelper.logError(this + ":CheckKorean:" + e.getMessage());
            return false;
        }
    }
}
