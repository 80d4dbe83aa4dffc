package oracle.cloud.adapter.ebs.ui.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized texts of the adapter, read from the CloudUIEBusinessText resource bundle.
 */
public class CloudUIEBusinessText {
    public static String getString(Locale locale, String key) {
        return ResourceBundle.getBundle(CloudUIEBusinessText.class.getName(), locale).getString(key);
    }
}
