/*
 * Settings screen offering cache clearing, feedback, a version dialog and links to the user
 * agreement and privacy policy. findViews stores the row views, which setListeners then wires to
 * this fragment, so findViews has to run first. process fills in a fixed version label and the
 * cache size reported by DataCleanManager. onClick dispatches on the clicked view's id.
 */
package com.belreno.toutiao.module.hometab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreno.toutiao.R;
import com.belreno.toutiao.module.base.BaseFragment;
import com.belreno.toutiao.uiwidget.MYAlertDialog;
import com.belreno.toutiao.utils.DataCleanManager;
import com.belreno.toutiao.utils.UiNavigation;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private TextView mCurrentCacheSize;
    private LinearLayout mClearCache;
    private LinearLayout mSettingOpinion;
    private LinearLayout mVersionCheck;
    private LinearLayout mSettingByme;
    private TextView mCurrentVersionName;
    /**
     * Cache size text read in process; it is not updated after the cache is cleared.
     */
    private String mTotalCacheSize;
    private LinearLayout mPrivatePolicy;
    private LinearLayout mUserAgreement;
    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void findViews(View rootView) {
        mClearCache = rootView.findViewById(R.id.clear_cache);
        mCurrentCacheSize = rootView.findViewById(R.id.current_cache);
        mSettingOpinion = rootView.findViewById(R.id.setting_opinion);
        mVersionCheck = rootView.findViewById(R.id.version_check);
        mCurrentVersionName = rootView.findViewById(R.id.version_name);
        mSettingByme = rootView.findViewById(R.id.setting_byme);
        mUserAgreement = rootView.findViewById(R.id.user_agreement);
        mPrivatePolicy = rootView.findViewById(R.id.private_policy);
    }

    @Override
    public void setListeners() {
        mClearCache.setOnClickListener(this);
        mSettingOpinion.setOnClickListener(this);
        mVersionCheck.setOnClickListener(this);
        mSettingByme.setOnClickListener(this);
        mPrivatePolicy.setOnClickListener(this);
        mUserAgreement.setOnClickListener(this);
    }

    @Override
    public void process() {
        // The version label is a fixed string, not read from the package.
        mCurrentVersionName.setText("V1.0.1");
        mTotalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
        // A null size leaves the layout's default text in place.
        if (mTotalCacheSize != null) {
            mCurrentCacheSize.setText(mTotalCacheSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                // The cache is cleared at once, before the dialog is shown; the dialog's button
                // only resets the label to "0 KB" and closes it.
                DataCleanManager.clearAllCache(getActivity());
                // Declared final so the button listener can dismiss this same dialog.
                final MYAlertDialog alertDialog = new MYAlertDialog(getContext(), getResources().getString(R.string.clear_tip));
                alertDialog.setMessage(getResources().getString(R.string.clear_success));
                alertDialog.setPositiveButton("清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentCacheSize.setText("0 KB");
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.setting_opinion:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.version_check:
                // This dialog reuses the clear_tip title and always shows the
                // already-latest-version message; no version check is made.
                final MYAlertDialog dialog = new MYAlertDialog(getContext(), getResources().getString(R.string.clear_tip));
                dialog.setMessage(getResources().getString(R.string.is_already_the_latest_version));
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.user_agreement:
                // Opens the page in the app's web view activity with the given title.
                UiNavigation.startWebViewActivity(getContext(), "http://static.example/app/agreement/user_server_agreement.html", "用户协议");
                break;
            case R.id.private_policy:
                UiNavigation.startWebViewActivity(getContext(), "http://static.example/app/agreement/private_agreement.html", "隐私政策");
                break;
            // Clicks on this row fall through without any action.
            case R.id.setting_byme:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
