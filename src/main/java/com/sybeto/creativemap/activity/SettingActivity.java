/*
 * Builds the settings screen: after the layout and top bar are set up, each label's parent row
 * gets a click handler, so the whole row reacts to taps. Picking a language stores and applies the
 * chosen key, then closes this screen and the index activity and starts a new index activity. A
 * checkbox mirrors the "status" boolean in the default shared preferences. The contact, advice and
 * bug rows start mail-chooser or dialer intents. The advice and bug subjects, and the version row,
 * use the version name that onCreate reads once.
 */
package com.sybeto.creativemap.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;

import roboguice.inject.InjectView;

/**
 * 设置
 */
public class SettingActivity extends BasicSlidingFragmentActivity {

    @InjectView(R.id.contact)
    TextView contact;
    @InjectView(R.id.avise)
    TextView avise;
    @InjectView(R.id.report_a_bug)
    TextView report_a_bug;
    @InjectView(R.id.terms_of_use)
    TextView terms_of_use;
    @InjectView(R.id.version)
    TextView version;
    @InjectView(R.id.isPush)
    CheckBox isPush;
    @InjectView(R.id.push)
    TextView push;
    @InjectView(R.id.language)
    TextView language;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RoboGuice fills the injected view fields only once the content view is set, so this call
        // must come before any use of the fields below.
        setContentView(R.layout.setting);

        ActivityUtils.setTopBackground(this, R.drawable.top_background5);
        ActivityUtils.setBarBack(this);
        ActivityUtils.setTitle(this, R.string.title_setting);
        // The top bar's right button opens the sliding menu.
        ActivityUtils.setRightRight(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showMenu();
            }
        });
        // language
        ((View) language.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle(R.string.menu_s0_0);
                // The dialog shows the names array, but the chosen index is used to look up the
                // values array, so both arrays must list languages in the same order and have the
                // same length.
                builder.setItems(getResources().getStringArray(R.array.set_language_name_list_preference),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                String[] values = getResources().getStringArray(R.array.set_language_value_list_preference);
                                String languageKey = values[item];

                                // The key is saved first and then applied to the app's
                                // configuration.
                                LanguageUtils.setLanguageKey(SettingActivity.this, languageKey);
                                LanguageUtils.changeAppLanguage(languageKey, SettingActivity.this);

                                // 关闭Activity，重新启动
                                finish();
                                if (IndexActivity.indexActivity != null) {
                                    IndexActivity.indexActivity.finish();
                                }
                                Intent intent = new Intent(SettingActivity.this, IndexActivity.class);
                                startActivity(intent);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // terms_of_use
        ((View) terms_of_use.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查找资源
                int identifier = getResources().getIdentifier("disclaimer_" + LanguageUtils.LanguageKey, "raw", getPackageName());
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, WebActivity.class);
                intent.putExtra("title", terms_of_use.getText());
                intent.putExtra("file", identifier);
                startActivity(intent);
            }
        });
        // 推送
        boolean status = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).getBoolean("status", true);
        isPush.setChecked(status);
        isPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
                // The checkbox's current state is written to the same "status" key read above, and
                // commit saves it synchronously.
                sp.edit().putBoolean("status", isPush.isChecked()).commit();
            }
        });

        // 当前版本号
        final String versionName = ActivityUtils.getVersion(this);

        ((View) contact.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array order sets the branch below: index 0 is used as a mail recipient,
                // index 1 as a phone number.
                final String[] items = { "info@contact-mail.example", "+000 00000000", };

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle(R.string.menu_s1_2);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            final String name = "";
                            Intent email = new Intent(android.content.Intent.ACTION_SEND);
                            email.setType("plain/text");
                            // The recipient is the entry the user tapped.
                            String[] emailReceiver = new String[] { items[item] };
                            email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
                            email.putExtra(android.content.Intent.EXTRA_SUBJECT, name);

                            startActivity(Intent.createChooser(email, getString(R.string.select_send_email)));
                        } else if (item == 1) {
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in but does not place the call.
                            Uri uri = Uri.parse("tel:" + items[item]);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        ((View) avise.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is the app name, " Android App v", the version, ":" and the row's
                // label; with version "1.2" and label "Advice" it ends in " Android App
                // v1.2:Advice".
                final String name = getString(R.string.app_name) + " Android App v" + versionName + ":"
                        + avise.getText().toString();// 标题

                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setType("plain/text");
                String[] emailReceiver = new String[] { "info@contact-mail.example" };
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, name);

                startActivity(Intent.createChooser(email, getString(R.string.select_send_email)));
            }
        });
        ((View) report_a_bug.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is built the same way as for advice, but from the bug row's label.
                final String name = getString(R.string.app_name) + " Android App v" + versionName + ":"
                        + report_a_bug.getText().toString();// 标题

                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setType("plain/text");
                String[] emailReceiver = new String[] { "info@contact-mail.example" };
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, name);

                startActivity(Intent.createChooser(email, getString(R.string.select_send_email)));
            }
        });

        // The version row shows its label, " - " and the version name, e.g. "Version - 1.2".
        String versionNow = getString(R.string.menu_s2_0);
        versionNow += " - " + versionName;
        version.setText(versionNow);

    }

}
