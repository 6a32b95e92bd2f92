// Stand-in for me.goldze.mvvmhabit.base.BaseFragment (MVVMHabit): a Fragment that inflates its data-bound layout, creates its ViewModel, binds it as a variable, and carries out the ViewModel's UI events.
package me.goldze.mvvmhabit.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;


public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;
    private int viewModelId;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewDataBinding();
        registorUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    @Override
    public void onDestroyView() {
        // Unlike the library's BaseFragment, which also calls
        // Messenger.getDefault().unregister(viewModel) here, this stub leaves the ViewModel's
        // Messenger registrations in place until BaseViewModel.onCleared drops them.
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding() {
        viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            Class<? extends BaseViewModel> modelClass = BaseViewModel.class;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                modelClass = (Class<? extends BaseViewModel>) ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            viewModel = (VM) ViewModelProviders.of(this).get(modelClass);
        }
        binding.setVariable(viewModelId, viewModel);
        binding.setLifecycleOwner(this);
        getLifecycle().addObserver(viewModel);
        viewModel.injectLifecycleProvider(AndroidLifecycle.createLifecycleProvider(this));
    }

    /** Binds the ViewModel again, refreshing every bound view. */
    public void refreshLayout() {
        if (viewModel != null) {
            binding.setVariable(viewModelId, viewModel);
        }
    }

    @SuppressWarnings("unchecked")
    protected void registorUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.showDialogEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                showDialog(title);
            }
        });
        uc.dismissDialogEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                dismissDialog();
            }
        });
        uc.startActivityEvent.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                startActivity((Class<?>) params.get(BaseViewModel.ParameterField.CLASS),
                        (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE));
            }
        });
        uc.startContainerActivityEvent.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                startContainerActivity((String) params.get(BaseViewModel.ParameterField.CANONICAL_NAME),
                        (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE));
            }
        });
        uc.finishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                getActivity().finish();
            }
        });
        uc.onBackPressedEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    /** Opens the fragment with this canonical class name in ContainerActivity. */
    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }

    /** Whether this fragment handled the back key itself (ContainerActivity asks before going back). */
    public boolean isBackPressed() {
        return false;
    }

    /** The layout to inflate. */
    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The layout's variable id (BR) that receives the ViewModel. */
    public abstract int initVariableId();

    /** The ViewModel to bind; null lets the ViewModelProvider build the class named in the type arguments. */
    public VM initViewModel() {
        return null;
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
