/*
 * Answers, for each known subscriber class, the list of its onEvent handlers, with the event type
 * each takes and the thread it runs on; any other class gets null. Entries name the declaring
 * class, so handlers declared on BaseActivity appear with BaseActivity even under ServiceActivity
 * and PlaceDetail. Every entry carries the same trailing 0 and false. Handlers for the response
 * types and Guidance run on MainThread, the Android main thread; the rest run on PostThread, the
 * thread that posted the event.
 */
package de.greenrobot.event;

import com.dorvidex.taxitracker.activity.BaseActivity;
import com.dorvidex.taxitracker.activity.PlaceDetail;
import com.dorvidex.taxitracker.activity.ServiceActivity;
import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.AreaResponse;
import com.dorvidex.taxitracker.domain.CategoryResponse;
import com.dorvidex.taxitracker.domain.LocalePlaceResponse;
import com.dorvidex.taxitracker.domain.event.ForbidenEvent;
import com.dorvidex.taxitracker.domain.event.GpsStatusEvent;
import com.dorvidex.taxitracker.domain.event.LocationRequestEvent;
import com.dorvidex.taxitracker.domain.object.Guidance;
import com.dorvidex.taxitracker.fragment.CarteFragment;
import com.dorvidex.taxitracker.fragment.CategoryFragment;
import com.dorvidex.taxitracker.fragment.QuartierFragment;
import com.dorvidex.taxitracker.location.GeolocationChecker;

class GeneratedSubscriberIndex extends SubscriberIndex {

	@Override
	SubscriberMethod[] createSubscribersFor(Class<?> subscriberClass) {
		// Comparison is by exact class, so a subclass of a listed class falls through to null.
		if (subscriberClass == ServiceActivity.class) {
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							LocalePlaceResponse.class, ThreadMode.MainThread, 0, false),
					createSubscriberMethod(BaseActivity.class, "onEvent",
							ForbidenEvent.class, ThreadMode.PostThread, 0, false),
					createSubscriberMethod(BaseActivity.class, "onEvent",
							GeolocationChecker.class, ThreadMode.PostThread, 0, false) };
		} else if (subscriberClass == CarteFragment.class) {
			// Three handlers, all declared on CarteFragment itself; only APIResponse is delivered
			// on the main thread.
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							APIResponse.class, ThreadMode.MainThread, 0, false),
					createSubscriberMethod(subscriberClass, "onEvent",
							LocationRequestEvent.class, ThreadMode.PostThread, 0, false),
					createSubscriberMethod(subscriberClass, "onEvent",
							GpsStatusEvent.class, ThreadMode.PostThread, 0, false) };
		} else if (subscriberClass == BaseActivity.class) {
			// These two BaseActivity handlers are repeated in the ServiceActivity and PlaceDetail
			// entries, so changing one means changing all three.
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							ForbidenEvent.class, ThreadMode.PostThread, 0, false),
					createSubscriberMethod(subscriberClass, "onEvent",
							GeolocationChecker.class, ThreadMode.PostThread, 0, false) };
		} else if (subscriberClass == PlaceDetail.class) {
			// Only Guidance is delivered on the main thread; the location event runs on whichever
			// thread posted it.
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							Guidance.class, ThreadMode.MainThread, 0, false),
					createSubscriberMethod(subscriberClass, "onEvent",
							LocationRequestEvent.class, ThreadMode.PostThread, 0, false),
					createSubscriberMethod(BaseActivity.class, "onEvent",
							ForbidenEvent.class, ThreadMode.PostThread, 0, false),
					createSubscriberMethod(BaseActivity.class, "onEvent",
							GeolocationChecker.class, ThreadMode.PostThread, 0, false) };
		} else if (subscriberClass == QuartierFragment.class) {
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							AreaResponse.class, ThreadMode.MainThread, 0, false) };
		} else if (subscriberClass == CategoryFragment.class) {
			return new SubscriberMethod[] {
					createSubscriberMethod(subscriberClass, "onEvent",
							CategoryResponse.class, ThreadMode.MainThread, 0, false) };
		}
		return null;
	}
}
