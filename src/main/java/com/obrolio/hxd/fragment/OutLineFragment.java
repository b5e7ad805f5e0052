/*
 * Shows the account summary figures. onCreateView inflates the layout, finds the seven TextViews,
 * then calls initData. That order matters because updateData writes into those views. initData
 * posts an OutLineRequest with the stored token, and on success updateData copies each non-null
 * summary field into its view.
 */
package com.obrolio.hxd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.OutLineInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.OutLineRequest;

public class OutLineFragment extends Fragment{

	private View outLineFragment;
	private TextView tvAccountTotal,tvAccountcCanUse,tvIncomeInterestSum,tvAccountFreezeCash,
	tvAccountFreezeInvest,tvIncomePrincipalSum,tvOldcollection;
	private Activity mContext;
	private OutLineInfo outLineInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		outLineFragment = inflater.inflate(R.layout.fragment_line_out, container, false);
		mContext = getActivity();
		initView();
		initData();
		return outLineFragment;
	}
	
	/**
	 * Only onSuccess acts; on failure or a false success the views keep the layout's default text.
	 */
	private void initData() {
		HttpManager.getInstance(getActivity(), true).post(
				new OutLineRequest(mContext, PreManager.instance(mContext)
						.getToken()),new HttpManager.OnHttpListener() {

					@Override
					public void onHttpStart() {

					}

					@Override
					public void onSuccess(Result result) {
						// The cast assumes the response for an OutLineRequest is an OutLineInfo;
						// another Result subtype would throw ClassCastException.
						outLineInfo = (OutLineInfo) result;
						updateData();
					}

					@Override
					public void onSuccessFalse() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

					}

				});
	}

	private void updateData() {
		if(outLineInfo!=null){
			// Each field is checked on its own, so a null value leaves only that view unchanged
			// while the others update.
			if(outLineInfo.data.account_total!=null){
				tvAccountTotal.setText(outLineInfo.data.account_total);
			}
			if(outLineInfo.data.account_can_use!=null){
				tvAccountcCanUse.setText(outLineInfo.data.account_can_use);
			}
			if(outLineInfo.data.income_interest_sum!=null){
				tvIncomeInterestSum.setText(outLineInfo.data.income_interest_sum);
			}
			if(outLineInfo.data.account_freeze_cash!=null){
				tvAccountFreezeCash.setText(outLineInfo.data.account_freeze_cash);
			}
			if(outLineInfo.data.account_freeze_invest!=null){
				tvAccountFreezeInvest.setText(outLineInfo.data.account_freeze_invest);
			}
			if(outLineInfo.data.income_principal_sum!=null){
				tvIncomePrincipalSum.setText(outLineInfo.data.income_principal_sum);
			}
			if(outLineInfo.data.oldcollection!=null){
				tvOldcollection.setText(outLineInfo.data.oldcollection);
			}
		}
	}

	/**
	 * Must run before a response arrives, since updateData writes into these views.
	 */
	private void initView() {
		tvAccountTotal = (TextView)outLineFragment.findViewById(R.id.tv_account_total);
		tvAccountcCanUse = (TextView)outLineFragment.findViewById(R.id.tv_account_can_use);
		tvIncomeInterestSum = (TextView)outLineFragment.findViewById(R.id.tv_income_interest_sum);
		tvAccountFreezeCash = (TextView)outLineFragment.findViewById(R.id.tv_account_freeze_cash);
		tvAccountFreezeInvest = (TextView)outLineFragment.findViewById(R.id.tv_account_freeze_invest);
		tvIncomePrincipalSum = (TextView)outLineFragment.findViewById(R.id.tv_income_principal_sum);
		tvOldcollection = (TextView)outLineFragment.findViewById(R.id.tv_oldcollection);
	}

}
