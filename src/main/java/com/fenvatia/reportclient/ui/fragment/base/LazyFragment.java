/*
 * Runs lazyInit once per fragment instance, once the fragment is resumed, visible and has a view,
 * whichever of onResume or setUserVisibleHint sees that state first.
 */
package com.fenvatia.reportclient.ui.fragment.base;

import androidx.fragment.app.Fragment;

/**
 * 懒加载：页面第一次显示给用户时调用一次 lazyInit()。
 * 在 ViewPager 中由 setUserVisibleHint 判断是否显示，直接添加的 fragment 在 onResume 时加载。
 */
public abstract class LazyFragment extends Fragment {

    private boolean lazyInitDone;

    public abstract void lazyInit();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            callLazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到该页时才加载，未创建视图的页面等到 onResume
        if (isVisibleToUser && isResumed()) {
            callLazyInit();
        }
    }

    private void callLazyInit() {
        // The flag is set before lazyInit runs and is never reset, so a later rebuild of this
        // instance's view does not load again.
        if (!lazyInitDone && getView() != null) {
            lazyInitDone = true;
            lazyInit();
        }
    }
}
