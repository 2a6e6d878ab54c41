/*
 * Builds a feedback email with an empty space for the user's text followed by app version, device,
 * Android version, language and time zone details, and hands it to the Navigator to open the
 * email. The recipient and subject are fixed; only the body varies with the device.
 */
package ru.brararen.chgk.ui.feedback;

import android.app.Activity;

import java.util.Locale;
import java.util.TimeZone;

import ru.brararen.chgk.device.AppInfo;
import ru.brararen.chgk.device.DeviceBuild;
import ru.brararen.chgk.ui.activity.Navigator;

public class FeedbackEmailSender {
    private final AppInfo appInfo;
    private final DeviceBuild deviceInfo;

    public FeedbackEmailSender(AppInfo appInfo, DeviceBuild deviceInfo) {
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Builds the body each time it is called, so locale and time zone reflect the values current
     * at sending.
     */
    public void sendFeedback(Activity activity, Navigator navigator) {
        final String email = "contact@app.example";
        final String subject = "Обратная связь. Мобильное приложение ЧГК.";
        final String message = buildFeedbackBody();
        navigator.sendEmail(activity, email, subject, message);
    }

    // Leaves room for the user's text, then appends app and device details
    private String buildFeedbackBody() {
        // The platform line separator is used for every break in the body.
        String nl = System.getProperty("line.separator");
        StringBuilder message = new StringBuilder();
        message.append(nl).append(nl).append(nl);
        message.append("---").append(nl);
        // Version name and code render as name(code) with no space between them.
        message.append("Приложение: ЧГК ").append(appInfo.getVersionName()).append("(")
                .append(appInfo.getVersionCode()).append(")").append(nl);
        message.append("Устройство: ").append(deviceInfo.getBrand()).append(" ")
                .append(deviceInfo.getModel()).append(", ").append(deviceInfo.getDisplay()).append(nl);
        message.append("Версия Android: ").append(deviceInfo.getRelease()).append(" (API ")
                .append(deviceInfo.getSdkInt()).append(")").append(nl);
        message.append("Язык: ").append(Locale.getDefault().getDisplayLanguage()).append(nl);
        // Last detail line has no trailing separator; the three separators below add the gap
        // before the closing note.
        message.append("Часовой пояс: ").append(TimeZone.getDefault().getDisplayName());

        message.append(nl).append(nl).append(nl);
        message.append("Не удаляйте эту информацию, если у вас возникла проблема с приложением. " +
                "Она поможет нам быстрее разобраться, в чем дело.");
        return message.toString();
    }
}
