/*
 * Plays a list of Youku videos for the album or show named in the launching Intent. onCreate
 * builds a YoukuBasePlayerManager and attaches it to the player view. loadData then fetches the
 * episode list, adds one tappable row per episode to youkuLlSets and starts a video. Each row
 * keeps its video id in a hidden first TextView, which both the click handler and the completion
 * listener read. playSets is the shared index of the highlighted row, and the activity lifecycle
 * and key callbacks are forwarded to the manager.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.DisplayHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import com.baseproject.utils.Logger;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.YoukuPlayerListener;

import org.json.JSONArray;
import org.json.JSONException;

public class YoukuActivity extends BaiduStatActivity {

	/**
	 * Default video id, replaced by the first episode's id when loadData receives a non-empty
	 * list.
	 */
	private String vid = "XMzIwMjk5OTQw";
	private YoukuPlayerView mYoukuPlayerView;
	private YoukuPlayer youkuPlayer;
	private YoukuBasePlayerManager basePlayerManager;

	@BindView(R.id.youku_ll_sets)
	LinearLayout youkuLlSets;
	/**
	 * Index in youkuLlSets of the row that is playing and highlighted gray; starts at the first
	 * row.
	 */
	private int playSets = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_youku);
		// Binding must happen before loadData, which adds rows to youkuLlSets.
		ButterKnife.bind(this);

		basePlayerManager = new YoukuBasePlayerManager(this) {
			@Override
			public void setPadHorizontalLayout() {

			}

			@Override
			public void onInitializationSuccess(YoukuPlayer player) {
				// youkuPlayer is assigned only here, once the manager reports that initialization
				// succeeded.
				addPlugins();
				youkuPlayer = player;
			}

			@Override
			public void onSmallscreenListener() {
			}

			@Override
			public void onFullscreenListener() {
			}

		};

		basePlayerManager.onCreate();

		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.full_holder);
		mYoukuPlayerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mYoukuPlayerView.setFullScreenLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The view is tied to the manager here, before any video is requested.
		mYoukuPlayerView.initialize(basePlayerManager);

		basePlayerManager.setPlayerListener(new YoukuPlayerListener() {

			@Override
			public void onCompletion() {
				super.onCompletion();
				// Move on to the next episode in the list, if there is one
				if (playSets < youkuLlSets.getChildCount() - 1) {
					youkuLlSets.getChildAt(playSets).setBackgroundResource(R.color.colorWhite);
					LinearLayout linearLayout = (LinearLayout) youkuLlSets.getChildAt(playSets + 1);

					// The next video id is read from the row's hidden first TextView.
					String _vid = ((TextView) linearLayout.getChildAt(0)).getText().toString();
					linearLayout.setBackgroundResource(R.color.colorGray);
					youkuPlayer.playVideo(_vid);
					basePlayerManager.startPlay();
					// Incremented after switching, so playSets keeps matching the gray row.
					playSets++;
				}
			}

			@Override
			public void onStartBuffering() {
				super.onStartBuffering();
			}
		});

		loadData();

	}

	private void loadData() {
		Intent intent = getIntent();
		String _albumId = intent.getStringExtra("albumId");
		String _type = intent.getStringExtra("type");
		String _video_count = intent.getStringExtra("video_count");
		JsonResultModel jsonResultModel;
		// An empty album id skips loading entirely, and the default vid is played.
		if (_albumId.length() > 0) {
			// The type "节目" selects the show-detail request, and any other type uses the
			// album-detail request; both ask for page "1" with the passed video count.
			switch (_type) {
				case "节目":
					jsonResultModel = LeJiaoApiHelper.getYoukuShowDetail(_albumId, "1", _video_count);
					break;
				default:
					jsonResultModel = LeJiaoApiHelper.getYoukuAlbumDetail(_albumId, "1", _video_count);
					break;
			}

			if (jsonResultModel.isSuccess()) {
				JSONArray jsonArray = jsonResultModel.getArray();
				if (jsonArray != null && jsonArray.length() > 0) {
					try {
						vid = jsonArray.getJSONObject(0).getString("id");
						int _padding = DisplayHelper.dip2px(this, 10);
						for (int i = 0; i < jsonArray.length(); i++) {

							long _view_count = Long.valueOf(jsonArray.getJSONObject(i).getString("view_count"));
							String _playcnt;
							// The count is shortened with one decimal: 123456789 gives "1.2" plus
							// the 亿 suffix, 56789 gives "5.7" plus the 万 suffix, and 999 stays
							// "999".
							if (_view_count / 100000000 > 0) {
								_playcnt = String.format("%.1f", _view_count / 100000000.0) + "亿";
							} else if (_view_count / 10000 > 0) {
								_playcnt = String.format("%.1f", _view_count / 10000.0) + "万";
							} else {
								_playcnt = String.valueOf(_view_count);
							}

							LinearLayout linearLayout = new LinearLayout(this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);

							// Hidden first child holds the video id
							TextView textView = new TextView(this);
							textView.setVisibility(View.GONE);
							// This id view must stay child 0, because onClick and onCompletion
							// both read getChildAt(0).
							textView.setText(jsonArray.getJSONObject(i).getString("id"));
							linearLayout.addView(textView);

							textView = new TextView(this);
							textView.setText(jsonArray.getJSONObject(i).getString("title"));
							textView.setPadding(_padding, _padding / 2, _padding, _padding / 2);
							textView.setTextColor(getResources().getColor(R.color.colorBlack333));
							linearLayout.addView(textView);

							ImageView imageView = new ImageView(this);

							LinearLayout linearLayout_sub = new LinearLayout(this);
							linearLayout_sub.setGravity(Gravity.CENTER_VERTICAL);
							linearLayout_sub.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout_sub.setPadding(_padding, 0, _padding, _padding);
							imageView.setImageResource(R.drawable.play);
							imageView.setLayoutParams(new LinearLayout.LayoutParams(_padding * 2, _padding * 2));
							linearLayout_sub.addView(imageView);

							textView = new TextView(this);

							textView.setText(_playcnt);
							textView.setTextColor(getResources().getColor(R.color.colorGrey));
							linearLayout_sub.addView(textView);
							linearLayout.addView(linearLayout_sub);

							View view = new View(this);
							// A 1-pixel divider under each row.
							view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
							view.setBackgroundResource(R.color.colorEEE);
							linearLayout.addView(view);
							youkuLlSets.addView(linearLayout);
							linearLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									LinearLayout ll = (LinearLayout) v;
									v.setBackgroundResource(R.color.colorGray);
									if (ll.getChildCount() > 0 && ll.getChildAt(0) instanceof TextView) {
										String _vid = ((TextView) ll.getChildAt(0)).getText().toString();
										youkuPlayer.playVideo(_vid);
										// Resets every other row to white and stores the tapped
										// row's index in playSets, so a later completion continues
										// from the tapped episode.
										for (int i = 0; i < youkuLlSets.getChildCount(); i++) {
											if (youkuLlSets.getChildAt(i) != v) {
												youkuLlSets.getChildAt(i).setBackgroundResource(R.color.colorWhite);
											} else {
												playSets = i;
											}
										}
									}
								}
							});
						}
						// Highlights the row at playSets, which is the first row on the initial
						// load.
						youkuLlSets.getChildAt(playSets).setBackgroundResource(R.color.colorGray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}


		// Plays either the first episode's id or the default vid.
		youkuPlayer.playVideo(vid);
	}

	@Override
	public void onBackPressed() {
		Logger.d("sgh",	"onBackPressed before super");
		super.onBackPressed();
		Logger.d("sgh",	"onBackPressed");
		basePlayerManager.onBackPressed();


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		basePlayerManager.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Each lifecycle callback below calls super, then forwards to the manager so the player
		// follows the activity's state.
		super.onDestroy();
		basePlayerManager.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The manager handles the key first, and the activity's default handling runs only when
		// the manager asks for it; its result then replaces the manager's.
		boolean result = basePlayerManager.onKeyDown(keyCode, event);
		if (basePlayerManager.shouldCallSuperKeyDown()) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		basePlayerManager.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		basePlayerManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		basePlayerManager.onResume();
	}

	@Override
	public boolean onSearchRequested() {
		// Search requests are answered by the manager alone, without calling super.
		return basePlayerManager.onSearchRequested();
	}

	@Override
	protected void onStart() {
		super.onStart();
		basePlayerManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		basePlayerManager.onStop();
	}

}
