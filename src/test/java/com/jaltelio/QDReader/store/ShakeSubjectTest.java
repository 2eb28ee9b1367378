package com.jaltelio.QDReader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import bookserver.BookServer;

/** The find tab's shake button and its subject note. */
@RunWith(AppTestRunner.class)
public class ShakeSubjectTest {

	static ShakeActivity openShake(MainActivity main) throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The device plays the screen's sounds (one second each).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		main.findViewById(R.id.main_btn5).performClick();
		shadowOf(main.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.shake_btn).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(ShakeActivity.class.getName(), next.getComponent().getClassName());
		return (ShakeActivity) AppTestSupport.launch(next);
	}

	static void shake() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		SensorEvent event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {20f, 0f, 9.8f}).setTimestamp(System.nanoTime()).build();
		shadowOf(sensors).sendSensorEventToListeners(event);
	}

	/** Signed in, a shake brings books the reader may like, with the reason, and keeps them. */
	@Test
	public void shakeBringsBooksWhenSignedIn() throws Exception {
		MainActivity main = StoreSupport.main();
		AppTestSupport.signIn(main);
		ShakeActivity shake = openShake(main);
		shake();
		View root = shake.getWindow().getDecorView();
		assertTrue(StoreSupport.lists(root, "热门推荐：本周点击", 10000));
		assertTrue(shake.getDataAccess().getShakeRecords().size() > 0);
	}

	/** Signed out, the server refuses and the shake asks the reader to sign in. */
	@Test
	public void shakeSignedOutAsksToSignIn() throws Exception {
		StoreSupport.signedOut();
		MainActivity main = StoreSupport.main();
		ShakeActivity shake = openShake(main);
		shadowOf(shake.getApplication()).clearNextStartedActivities();
		shake();
		Intent next = AppTestSupport.waitForStartedActivity(10000);
		assertEquals(LoginPopupwindowActivity.class.getName(), next.getComponent().getClassName());
		// the refused shake is over: shaking again asks again
		Thread.sleep(300);
		shake();
		next = AppTestSupport.waitForStartedActivity(10000);
		assertEquals(LoginPopupwindowActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The subject note opens the subject page: its books, a book button, a send button. */
	@Test
	public void subjectPageAndItsButtons() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		View root = main.getWindow().getDecorView();
		assertTrue(StoreSupport.lists(root, "专题：星空与山海", 10000));
		ListView notes = StoreSupport.listShowing(root, "专题：星空与山海");
		shadowOf(main.getApplication()).clearNextStartedActivities();
		notes.performItemClick(null, StoreSupport.positionOf(notes, "专题：星空与山海"), 0);
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
		SubjectActivity subject = (SubjectActivity) AppTestSupport.launch(next);
		View page = subject.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(page, "星空与山海", 10000));
		assertTrue(StoreSupport.lists(page, "山海剑歌", 10000));
		assertTrue(StoreSupport.shows(page, "更多好书", 1000));

		subject.findViewById(R.id.subject_header_button1).performClick();
		Intent book = shadowOf(subject).getNextStartedActivity();
		assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1001, book.getIntExtra("QDBookId", 0));

		((EditText) subject.findViewById(R.id.subject_header_edittext)).setText("好看");
		subject.findViewById(R.id.subject_header_button2).performClick();
		assertTrue(StoreSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "已收到：好看".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
		assertTrue(BookServer.getSubjectMessages().contains("starsea|好看"));
	}
}
