/*
 * Hosts the main screen: a two-page pager switched by a bottom radio group, plus an add button
 * that opens AddReportActivity. initView sizes the tab icons, builds the pager and maps each radio
 * button to a page index. loadData then calls applyForPermissions, may show the update dialog, and
 * registers the user's id as the push alias. MainActivity_ViewBinding fills the view fields and
 * wires the add button to onClick.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.adapter.base.LazyFragmentPagerAdapter;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.ui.fragment.MainFragment;
import com.fenvatia.reportclient.ui.fragment.PersonalFragment;
import com.fenvatia.reportclient.util.DownLoadApk;

import java.util.ArrayList;
import java.util.List;

import view.NoScrollViewPager;

/**
 * 主页
 */
public class MainActivity extends AbstractActivity {

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.mainPageRBtn)
    RadioButton mainPageRBtn;
    @BindView(R.id.personalCenterRBtn)
    RadioButton personalCenterRBtn;
    @BindView(R.id.bottom_tab_container)
    RadioGroup bottomTabContainer;

    /**
     * Read from the application in loadData; its informer user id becomes the push alias.
     */
    private UserInfo userInfo;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        setShowTitle(false);
        // 设置底部菜单图标
        int size = (int) getResources().getDimension(R.dimen.dp_21);
        Drawable mainDrawable = getResources().getDrawable(R.drawable.bottom_tab_main_selector);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon needs square
        // bounds of size first or it would not appear at the intended size.
        mainDrawable.setBounds(0,0, size, size);
        mainPageRBtn.setCompoundDrawables(null, mainDrawable, null, null);

        Drawable personalDrawable = getResources().getDrawable(R.drawable.bottom_tab_personal_center_selector);
        personalDrawable.setBounds(0,0, size, size);
        personalCenterRBtn.setCompoundDrawables(null, personalDrawable, null, null);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainFragment.getInstance());
        fragments.add(PersonalFragment.getInstance());
        LazyFragmentPagerAdapter adapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // With two pages the limit is 2, so neither page is torn down while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        bottomTabContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.mainPageRBtn:
                        // false jumps to the page without the scroll animation; ids other than the
                        // two buttons leave the page unchanged.
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.personalCenterRBtn:
                        viewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        applyForPermissions();
        // Static flag on LoadActivity; when it is set, DownLoadApk shows its update dialog over
        // this screen.
        if (LoadActivity.hasNewVersion) {
            DownLoadApk downLoadApk = new DownLoadApk(this);
            downLoadApk.showDiglogUpdateApk();
        }
        userInfo = ReportClientApplication.getInstance().getUserInfo();
        // userInfo must be non-null here because its id is read directly; 0 is the sequence number
        // passed with the alias request.
        JPushInterface.setAlias(this, 0, userInfo.getInformeruserid());
    }

    @OnClick(R.id.addReportIV)
    public void onClick(View v) {
        startActivity(new Intent(this, AddReportActivity.class));
    }
}
