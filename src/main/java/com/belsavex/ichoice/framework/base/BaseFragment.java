/*
 * Inflates the layout named by contentViewID, binds its views with ButterKnife and calls
 * initialize. It then reports visibility to subclasses from three sources: resume, show or hide,
 * and the visibility hint. The loaded flag lets firstLoad run once per fragment instance, on the
 * first of those events where the fragment is actually visible. onFragmentVisibleChange runs on
 * every such event.
 */
package com.belsavex.ichoice.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates contentViewID(), binds it with ButterKnife, then calls
 * initialize(). Tells subclasses when they become visible or hidden.
 */
public abstract class BaseFragment extends Fragment {
	public View rootView;
	public Unbinder unbinder;
	/**
	 * Never reset, so a view rebuilt after onDestroyView does not get firstLoad again on the same
	 * instance.
	 */
	private boolean loaded;

	public abstract int contentViewID();

	public abstract void initialize();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(contentViewID(), container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// Runs after binding, so bound fields are ready, and before onResume, so before firstLoad.
		initialize();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// the first time the fragment shows, firstLoad; later showings reLoad
		if (!isHidden() && getUserVisibleHint()) {
			if (!loaded) {
				loaded = true;
				firstLoad();
			}
			onFragmentVisibleChange(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Before onCreateView, rootView is null, so a hide or show before the view exists is
		// ignored.
		if (rootView != null) {
			if (!hidden && !loaded && getUserVisibleHint()) {
				loaded = true;
				firstLoad();
			}
			onFragmentVisibleChange(!hidden);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before the view exists or while the fragment is not resumed is
		// skipped here; onResume reads the hint later.
		if (rootView != null && isResumed()) {
			if (isVisibleToUser && !loaded) {
				loaded = true;
				firstLoad();
			}
			onFragmentVisibleChange(isVisibleToUser);
		}
	}

	public void onFragmentVisibleChange(boolean isVisible) {
	}

	public void firstLoad() {
	}

	public void reLoad() {
	}

	/** Puts the fragment in the container, in place of what it held. */
	public void switchFragment(Fragment fragment, int containerId) {
		FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		// Allowing state loss lets this commit after onSaveInstanceState without throwing, but the
		// change may be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	public void startActivity(Class<?> clz) {
		startActivity(clz, null);
	}

	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding drops the references to the destroyed view's widgets; nulling the field makes
		// a second call do nothing.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
