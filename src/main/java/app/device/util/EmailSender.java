package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailSender {
    public static EmailSender instance;
    private Context context;

    /**
     * 获取实例，context为调用方的context
     */
    public static EmailSender getInstance(Context context) {
        // One shared instance for the process.
        if (instance == null) {
            instance = new EmailSender();
        }
        // The context is replaced on every call, so sendEmail uses the application context of the
        // context from the most recent getInstance.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 通过系统自带的发邮件功能，进行发邮件
     */
    public void sendEmail() {
        String email = "@qq.com";
        Uri uri = Uri.parse("mailto:" + email);
        // ACTION_SENDTO with a mailto URI matches only apps that handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");
        intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");
        Intent chooser = Intent.createChooser(intent, "请选择邮件类应用");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
