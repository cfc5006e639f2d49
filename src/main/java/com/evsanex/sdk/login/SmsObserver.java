/*
 * Watches the SMS provider and copies a six-digit verification code from the newest message into
 * the LoginDialog's code field. On each change it reads only the newest row of the changed URI and
 * skips rows it already handled. It takes the last six-digit match in the body and writes it
 * through phoneCodeView, so the listener must be a LoginDialog.
 */
package com.evsanex.sdk.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.evsanex.sdk.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

    /**
     * Empty marker type; onChange casts it to LoginDialog instead of calling a method on it.
     */
    public interface SmsCodeListener {}

    public ContentResolver resolver;
    public Uri smsUri = Uri.parse("content://sms/inbox");
    public SmsCodeListener listener;
    /**
     * Starts at 0 and is set only when a code was actually filled in. A new message with no code
     * is therefore read again on the next change.
     */
    public int lastSmsId;

    public SmsObserver(Context context, Handler handler, SmsCodeListener listener) {
        super(handler);
        this.resolver = context.getContentResolver();
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Cursor cursor = null;
        try {
            if (uri != null) {
                // A non-null change URI replaces the saved one, so a later call with a null URI
                // queries the last URI seen.
                this.smsUri = uri;
            }
            String urlString = smsUri.toString();
            // Changes under the raw path are ignored; only other SMS URIs are queried.
            if (urlString.contains("content://sms/raw")) {
                return;
            }
            cursor = resolver.query(
                    smsUri,
                    new String[] { "_id", "address", "read", "body" },
                    null,
                    null,
                    "_id DESC LIMIT 1"
            );
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int smsId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // The same newest row can trigger several changes. Comparing ids keeps the
                    // field from being rewritten for it.
                    if (smsId == this.lastSmsId) {
                        cursor.close();
                        return;
                    }
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // Take the last six-digit number in the message as the verification code
                    Matcher matcher = Pattern.compile("[0-9]{6}").matcher(body);
                    String code = "";
                    while (matcher.find()) {
                        code = matcher.group();
                    }
                    if (!Utils.isEmpty(code)) {
                        if (listener != null) {
                            lastSmsId = smsId;
                            ((LoginDialog) listener).phoneCodeView.setText(code);
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cursor is closed on each exit: the early return, the normal path and this error
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
