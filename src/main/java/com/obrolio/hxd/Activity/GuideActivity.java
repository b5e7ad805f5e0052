/*
 * Shows five introduction pages in a ViewPager. The button on the last page opens the login
 * screen, records through PreManager that the guide has been seen, and closes this screen. All
 * five page views are inflated once in initData and kept in viewList; the inner adapter adds and
 * removes them from the pager by position.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.PreManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ViewPager vpPager;
    private List<View> viewList;

    @Override
    public void onClick(View v) {

    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_guide_syk;
    }

    @Override
    protected void initView() {
        vpPager = (ViewPager) findViewById(R.id.guide_vp_syk);
    }

    @Override
    protected void initData() {
        viewList = new ArrayList<View>();
        getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(this);
        View view1 = lf.inflate(R.layout.activity_guide_viewpager1_syk, null);
        View view2 = lf.inflate(R.layout.activity_guide_viewpager2_syk, null);
        View view3 = lf.inflate(R.layout.activity_guide_viewpager3_syk, null);
        View view4 = lf.inflate(R.layout.activity_guide_viewpager4_syk, null);
        View view5 = lf.inflate(R.layout.activity_guide_viewpager5_syk, null);
        // Only the fifth page gets a listener; the first four are display-only.
        view5.findViewById(R.id.btn_syk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.invoke(GuideActivity.this);
                PreManager.instance(GuideActivity.this).setIsHuide(true);
                finish();
            }
        });
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        viewList.add(view5);
        // Set after viewList is filled, because the adapter reads the list size and views as soon
        // as the pager uses it.
        MyAdapter adapter = new MyAdapter();
        vpPager.setAdapter(adapter);


    }

    /**
     * Adapter over the fixed viewList. Each page's view doubles as its key object, which is why
     * isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored instance so the same view can be added again when the pager
            // returns to that position; a view that still has a parent cannot be added to another.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view instead of inflating a new one, so a page keeps its view
            // object while swiped away and back.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }
}
