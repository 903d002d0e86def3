/*
 * Shows a notification card as a dialog-style activity that can appear over the lock screen.
 * onCreate builds a one-entry list from the title and content extras of the starting intent,
 * stamps it with the current time, and binds it through NoticeAdapter. Tapping the close button
 * finishes the dialog, and tapping an entry brings HelloLua forward and then finishes. Both
 * listeners act on the static instance reference that onResume and onDestroy maintain.
 */
package com.draribex.taptap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WindowDialogActivity extends Activity {
	/**
	 * The listeners close whichever instance was shown last, through this static reference. It is
	 * set again on resume and cleared when that instance is destroyed.
	 */
	private static WindowDialogActivity activity = null;
	private ImageView ivLog;
	private TextView tvApp;
    private ImageButton ibClose;
	private ListView noticeListView;
	private NoticeAdapter noticeAdapter;
	private ArrayList<NoticeInfo> noticeInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时显示
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_window_dialog);
		activity = this;
		ivLog = super.findViewById(R.id.iv_log);
		tvApp = super.findViewById(R.id.tv_app);
        ibClose = super.findViewById(R.id.ib_close);
		noticeListView = super.findViewById(R.id.lv_notice);
        //new列表
		noticeInfoList = new ArrayList<NoticeInfo>();
		noticeAdapter = new NoticeAdapter(this,noticeInfoList);
		noticeListView.setAdapter(noticeAdapter);
		  //设置logo和名称
		ivLog.setImageResource(R.drawable.icon);
		tvApp.setText(getResources().getString(R.string.app_name));
        //设置关闭按钮
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				//关闭界面
				if (activity != null){
					activity.finish();
				}
            }
        });
		//设置通知点击
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //打开应用
				Intent mainActivity = new Intent(activity,HelloLua.class);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				activity.startActivity(mainActivity);
				activity.finish();
			}
		});
		//接收服务消息
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so the entry then carries a null
		// title or content.
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		NoticeInfo noticeInfo1 = new NoticeInfo();
		noticeInfo1.setTitle(title);
		// The time is the moment the dialog opens, in 24-hour form, so 9:05 pm shows as 21:05; no
		// date is stored.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
		String date = sDateFormat.format(new Date());
		noticeInfo1.setTime(date);
		noticeInfo1.setContent(content);
		noticeInfo1.setType(1);
		noticeInfoList.add(noticeInfo1);
		//通知适配器更新数据
		noticeAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims the static reference when this dialog comes back to the front, so the listeners
		// act on the instance now visible.
		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance still held in the static field clears it, so destroying an older
		// dialog does not drop the reference to a newer one that is showing.
		if (activity == this) {
			activity = null;
		}
	}
	//初始化数据
	public void initList(){
		// Adds four fixed sample entries, with types 1, 2, 3 and 2, after any existing ones. It
		// does not notify the adapter, so the caller must call notifyDataSetChanged to show them.
		NoticeInfo noticeInfo1 = new NoticeInfo();
		noticeInfo1.setTitle("天天消消乐");
		noticeInfo1.setTime("11:20");
		noticeInfo1.setContent("测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试");
		noticeInfo1.setType(1);
		NoticeInfo noticeInfo2 = new NoticeInfo();
		noticeInfo2.setTitle("天天消消乐");
		noticeInfo2.setTime("11:20");
		noticeInfo2.setContent("测试测试测试测试测试测试测试测试测");
		noticeInfo2.setType(2);
		NoticeInfo noticeInfo3 = new NoticeInfo();
		noticeInfo3.setTitle("天天消消乐");
		noticeInfo3.setTime("11:20");
		noticeInfo3.setContent("测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试");
		noticeInfo3.setType(3);
		NoticeInfo noticeInfo4 = new NoticeInfo();
		noticeInfo4.setTitle("天天消消乐");
		noticeInfo4.setTime("11:20");
		noticeInfo4.setContent("测试测试测试测试测");
		noticeInfo4.setType(2);
		noticeInfoList.add(noticeInfo1);
		noticeInfoList.add(noticeInfo2);
		noticeInfoList.add(noticeInfo3);
		noticeInfoList.add(noticeInfo4);
	}
}
