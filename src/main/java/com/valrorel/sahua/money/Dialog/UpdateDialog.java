/*
 * Update dialog that must be built through newInstance, which puts the update entity into the
 * fragment arguments. onCreate reads the entity back, and initview fills the title with the
 * version and the body with the content. Cancel only dismisses; the action button opens the
 * entity's URL with an ACTION_VIEW intent and then dismisses.
 */
package com.valrorel.sahua.money.Dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrorel.sahua.Main.entity.UpdateEntity;
import com.valrorel.sahua.R;

/**
 * 版本更新弹窗：显示新版本内容，立即更新用浏览器打开下载地址
 **/
public class UpdateDialog extends MaskDialogFragment {
    private UpdateEntity mEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only works for instances made by newInstance; arguments set there also come back
        // when the fragment is recreated.
        mEntity = (UpdateEntity) getArguments().getSerializable("update");
    }

    public static UpdateDialog newInstance(UpdateEntity entity) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("update", entity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_update;
    }

    /**
     * Relies on mEntity from onCreate. Example: version "2.1" gives the update title string, then
     * a space, then "2.1".
     */
    @Override
    protected void initview(View v) {
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.update_title) + " " + mEntity.getVersion());
        ((TextView) v.findViewById(R.id.tv_desc)).setText(mEntity.getContent());
        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogFragment();
            }
        });
        v.findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system picks the app that handles the URL, usually a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mEntity.getUrl())));
                dismissDialogFragment();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
