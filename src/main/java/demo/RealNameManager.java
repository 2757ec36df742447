/*
 * The real-name check that the game's script starts through JSBridge.realName. A player who passed
 * it before sees nothing; otherwise a dialog that cannot be dismissed asks for the real name and
 * the ID card number until both are valid. Only the passed flag is kept, never the number.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class RealNameManager {
    /**
     * Preferences file and key of the passed flag.
     */
    static final String PREFS = "user_info";
    static final String KEY_PASSED = "realNamePassed";

    private static final RealNameManager sInstance = new RealNameManager();

    /**
     * The fields of the latest dialog.
     */
    EditText mNameEdit;
    EditText mIdEdit;

    public static RealNameManager getInstance() {
        return sInstance;
    }

    public void realName() {
        final Activity activity = MainActivity.getMainActivity();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PASSED, false)) {
            return;
        }
        final EditText nameEdit = mNameEdit = new EditText(activity);
        nameEdit.setHint("真实姓名");
        final EditText idEdit = mIdEdit = new EditText(activity);
        idEdit.setHint("身份证号");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameEdit);
        layout.addView(idEdit);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Set after show() so that bad input does not close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String id = idEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(activity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                } else if (!id.matches("[0-9]{17}[0-9X]")) {
                    Toast.makeText(activity, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    prefs.edit().putBoolean(KEY_PASSED, true).commit();
                    dialog.dismiss();
                }
            }
        });
    }
}
