/*
 * Watches the accelerometer while the screen is in front and treats a strong enough reading as a
 * shake. A shake closes the drawer, hides the result list, replays the shake sound, shows a
 * progress dialog and hands the search to ShakeFavorRunnable through runInBackground. The sliding
 * drawer holds a list of past shake records, which loadBooks fills from the data access layer. The
 * click, drawer and handler helper classes get this activity and use the static accessors to reach
 * its private fields. The sensor listener is registered in onResume and removed in onPause and
 * onStop, and both media players are released in onDestroy.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener {

	private SensorManager sensorManager;
	private ImageView leftHandle;
	private SlidingDrawer slidingDrawer;
	private Button finishButton;
	private long lastShakeTime;
	ShakeListAdapter adapter;
	ShakeBookAdapter recordAdapter;
	private MediaPlayer shakePlayer, matchPlayer;
	private ImageLoader imageLoader;
	private Boolean nomore = false;
	int pageSize = 3;
	int page = 0;
	ListView shakeBookList;
	ListView recordList;

	ProgressDialog progressDiaoag;
	LayoutInflater inflater;
	ImageView shakeImage;
	/**
	 * Set true when a shake is accepted; while it is true, onSensorChanged ignores further shakes.
	 */
	boolean shakeing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the window rejects it.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.shake_layout);

		inflater = LayoutInflater.from(this);
		imageLoader = new ImageLoader(this);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		leftHandle = (ImageView) findViewById(R.id.handle);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		finishButton = (Button) findViewById(R.id.btnBack);
		slidingDrawer.setVisibility(View.VISIBLE);
		shakeBookList = (ListView) findViewById(R.id.shake_list);
		shakeImage = (ImageView) findViewById(R.id.shake_image);
		// MediaPlayer.create returns a player that is already prepared, or null if creation fails,
		// which is why onSensorChanged and onDestroy check for null.
		shakePlayer = MediaPlayer.create(getApplication(),
				R.raw.shake_sound_male);
		matchPlayer = MediaPlayer.create(this.getApplication(),
				R.raw.shake_match);

		recordList = (ListView) findViewById(R.id.shake_recore_list);

		finishButton.setOnClickListener(new ShakeFinishClickListener(this));

		slidingDrawer
				.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
		slidingDrawer
				.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
		slidingDrawer
				.setOnDrawerScrollListener(new ShakeDrawerScrollListener(this));

		recordList.setOnItemClickListener(new ShakeRecordItemClickListener(this));

		shakeBookList.setOnItemClickListener(new ShakeItemClickListener(this));
	}

	ArrayList bookList = new ArrayList();
	JSONArray jsonReadRecord;
	JSONObject json;

	/**
	 * Assigns the stored shake records to bookList before building a fresh record adapter, which
	 * is given this activity.
	 */
	public final void loadBooks() {

		bookList = getDataAccess().getShakeRecords();

		recordAdapter = new ShakeBookAdapter(this, (byte) 0);
		recordList.setAdapter(recordAdapter);
	}

	public final void openBook(int bookId) {
		Intent intent = new Intent();
		// ShowBookActivity reads the id back under this same "QDBookId" key.
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this, ShowBookActivity.class);
		startActivity(intent);
	}

	public final void showShakeList() {
		shakeBookList.setVisibility(View.VISIBLE);
		shakeBookList.startAnimation(AnimationUtils.loadAnimation(
				this, R.anim.transout));

		// The result adapter is built once and reused; later calls only set it on the list again
		// and notify it of changed data.
		if (adapter == null) {

			adapter = new ShakeListAdapter(this, (byte) 0);
		}

		shakeBookList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	Handler handler = new ShakeBookHandler(this);

	// Accessors for the private state, used by the helper classes of this screen.
	static ImageLoader getImageLoader(ShakeActivity activity) {
		return activity.imageLoader;
	}

	static MediaPlayer getMatchPlayer(ShakeActivity activity) {
		return activity.matchPlayer;
	}

	static void setNomore(ShakeActivity activity, Boolean value) {
		activity.nomore = value;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeInterval = currentTime - lastShakeTime;
		// Events arriving less than 100 ms after the last processed one are dropped, for example
		// 1000 then 1050 is skipped but 1100 is handled. The time is updated for every processed
		// event, including those that are not shakes.
		if (timeInterval < 100L) {
			return;
		}
		lastShakeTime = currentTime;

		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// 14 m/s² on any one axis counts as a shake. A device at rest reads about 9.8 on one
			// axis, so gravity alone never triggers it. The shakeing flag blocks a second search
			// until the handler gets the reply.
			if ((Math.abs(values[0]) > 14.0F
					|| Math.abs(values[1]) > 14.0F || Math
					.abs(values[2]) > 14.0F)
					&& !shakeing) {

				if (slidingDrawer.isOpened()) {
					slidingDrawer.close();
				}

				shakeBookList.setVisibility(View.INVISIBLE);
				shakeing = true;
				try {
					if (shakePlayer != null) {
						// A player that has been stopped must be prepared again before start, and
						// prepare can throw IOException. The first call stops a player that is
						// already prepared, which is allowed.
						shakePlayer.stop();
						shakePlayer.prepare();
						shakePlayer.start();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The two final true arguments make the dialog indeterminate and let the user
				// cancel it.
				progressDiaoag = ProgressDialog.show(ShakeActivity.this,
						"", "正在搜寻你可能喜欢的书\n" + getRandomQuote(), true,
						true);
				runInBackground(new ShakeFavorRunnable(this));

				shakeImage.startAnimation(AnimationUtils.loadAnimation(
						ShakeActivity.this, R.anim.shake));

			}

		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();

		// Registered only while resumed, so the sensor delivers no readings while the screen is
		// hidden.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Each player is released once and set to null, so it cannot be used again after release.
		if (shakePlayer != null) {
			shakePlayer.release();
			shakePlayer = null;
		}
		if (matchPlayer != null) {
			matchPlayer.release();
			matchPlayer = null;
		}
		super.onDestroy();
	}
}
