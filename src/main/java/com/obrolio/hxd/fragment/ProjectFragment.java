/*
 * Shows the user's projects fetched from the server in a list, and opens a detail screen when a
 * row is tapped. onCreateView inflates the layout, wires the click listener, starts the request
 * and then binds a ProjectAdapter. The success callback replaces the shared projects list and
 * tells the adapter to redraw. Both the adapter and the click listener read that same projects
 * field, so tapping row n opens the project shown at row n.
 */
package com.obrolio.hxd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.Activity.ProjectActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.ProjectInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.ProjectRequest;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it, and it holds the activity of the most
     * recently created view; onNet and the click listener both read it.
     */
    private static Activity mContext;
    private ProjectInfo projectInfo;
    /**
     * Starts empty, so getCount returns 0 and no rows show until a response arrives. updateData
     * then points this field at the response's own list instead of copying into it.
     */
    private List<ProjectInfo.Project> projects = new ArrayList<>();
    private ProjectAdapter projectAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        View projectFragment = inflater.inflate(R.layout.layout_fragment_project, container, false);
        final ListView lvProject = (ListView) projectFragment.findViewById(R.id.listView_project);

        lvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes projects directly; this matches the rows because getCount
                // and getView read the same list.
                ProjectInfo.Project project = projects.get(position);
                ProjectActivity.invoke(mContext, project);
            }
        });

        // The response reaches the screen through updateData, which calls notifyDataSetChanged on
        // the adapter assigned below.
        onNet();

        projectAdapter = new ProjectAdapter();
        lvProject.setAdapter(projectAdapter);

        return projectFragment;
    }

    private void onNet() {

        // The request carries the token read from PreManager for this context and the fixed string
        // "20".
        ProjectRequest request = new ProjectRequest(mContext, PreManager.instance(mContext).getToken(), "20");

        // Only onSuccess acts; a false result, the start event and failures all leave the list as
        // it is.
        HttpManager.getInstance(getActivity(), true).post(request, new HttpManager.OnHttpListener() {
            @Override
            public void onSuccess(Result result) {

                // The result must be a ProjectInfo, or the cast throws ClassCastException.
                projectInfo = (ProjectInfo) result;
                updateData();
            }

            @Override
            public void onSuccessFalse() {

            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    private void updateData() {

        // A null response or null data keeps the previous list and display; an empty data list
        // clears the screen.
        if (projectInfo != null) {
            if (projectInfo.data != null) {
                projects = projectInfo.data;
                projectAdapter.notifyDataSetChanged();
            }
        }
    }

    class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Project; callers that need the item read
            // projects directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row is inflated only when convertView is null, and its four
            // TextViews are looked up once and cached in a ViewHolder tag. A recycled row reuses
            // that holder, so every text must be set again on each call, or it would keep the
            // values of an earlier project.
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.layout_item_project, null);
                vh = new ViewHolder();

                vh.tvProject = (TextView) convertView.findViewById(R.id.tv_item_project_name);
                vh.tvBid = (TextView) convertView.findViewById(R.id.tv_item_project_bid);
                vh.tvNumber = (TextView) convertView.findViewById(R.id.tv_item_charts_number);
                vh.tvTime = (TextView) convertView.findViewById(R.id.tv_item_project_time);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ProjectInfo.Project project = projects.get(position);

            vh.tvProject.setText(project.bid_name);
            // The amount and the time are appended after fixed labels; a null field prints as
            // "null" through string concatenation.
            vh.tvNumber.setText("出借金额：" + project.exchange_money);
            vh.tvTime.setText("出借时间：" + project.ts_submit);

            // state must hold a decimal integer string; null or non-numeric text makes parseInt
            // throw. Codes with no case, such as 9, clear tvBid.
            switch (Integer.parseInt(project.state)) {

                case 1:
                    vh.tvBid.setText("提交");
                    break;
                case 2:
                    vh.tvBid.setText("请求发布");
                    break;
                case 3:
                    vh.tvBid.setText("准备中");
                    break;
                case 4:
                    vh.tvBid.setText("预热中");
                    break;
                case 5:
                    vh.tvBid.setText("保存");
                    break;
                case 6:
                    vh.tvBid.setText("失败");
                    break;
                case 7:
                    vh.tvBid.setText("满标");
                    break;
                case 8:
                    vh.tvBid.setText("招标中");
                    break;
                case 10:
                    vh.tvBid.setText("还款中");
                    break;
                case 11:
                    vh.tvBid.setText("复审失败");
                    break;
                case 12:
                    vh.tvBid.setText("发布失败");
                    break;
                case 13:
                    vh.tvBid.setText("初审失败");
                    break;
                case 14:
                    vh.tvBid.setText("用户取消");
                    break;
                case 15:
                    vh.tvBid.setText("已还清");
                    break;
                default:
                    vh.tvBid.setText("");
                    break;
            }
            return convertView;
        }
    }

    /**
     * Static, so it keeps no reference to the fragment; it only caches one row's views.
     */
    private static class ViewHolder {
        TextView tvProject;
        TextView tvBid;
        TextView tvNumber;
        TextView tvTime;
    }
}
