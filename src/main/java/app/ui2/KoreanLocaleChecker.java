/*
 * Reports whether the default locale's language is Korean. Only the language code is compared, so
 * any region such as ko-KR matches, and a failure reports false.
 */
package app.ui2;

import java.util.Locale;

public final class KoreanLocaleChecker {
    public static final KoreanLocaleChecker instance = new KoreanLocaleChecker();
    public static final KoreanLocaleChecker INSTANCE = instance;
    private static final Locale koreanLocale = new Locale("ko");

    private KoreanLocaleChecker() {
    }

    public static boolean isKorean() {
        try {
            return Locale.getDefault().getLanguage().equals(koreanLocale.getLanguage());
        } catch (Exception e) {
            PedometerHelper.logError(instance + ":CheckKorean:" + e.getMessage());
            return false;
        }
    }
}
