/*
 * Holds the bindable state of a shared toolbar: the title, the right text, the left and right
 * icons, and their visibility. Its setters write the observable fields that the layout watches. By
 * default only the left return icon shows. Clicks arrive through BindingCommands that forward to
 * empty hook methods, so subclasses override rightTextOnClick, rightIconOnClick and
 * LeftIconCancelDeleteOnClick to react.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.belsavex.ichoice.R;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Description: nav bar viewModel
 */
public class ToolbarViewModel<M extends me.goldze.mvvmhabit.base.BaseModel> extends BaseViewModel<M> {

    public ToolbarViewModel(@NonNull Application application) {
        // Without a model, the base class receives null.
        this(application, null);
    }

    public ToolbarViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    public  ObservableField<String> titleText = new ObservableField<>("");
    public  ObservableField<String> rightText = new ObservableField<>("");
    public  ObservableInt rightTextVisibleObservable = new ObservableInt(View.GONE);
    public  ObservableInt rightIconVisibleObservable = new ObservableInt(View.GONE);
    public ObservableInt LeftIconResource= new ObservableInt(R.mipmap.icon_return);
    public ObservableInt rightIconResource= new ObservableInt(R.mipmap.icon_right_menu);
    public ObservableInt leftIconVisibleObservable= new ObservableInt(View.VISIBLE);
    public int getRightIconResource() {
        return rightIconResource.get();
    }
    public void setLeftIconResource(int LeftIconResourceSrc) {
        LeftIconResource.set(LeftIconResourceSrc);
    }
    public void setLeftIconVisible(int visible) {
        leftIconVisibleObservable.set(visible);
    }
    public void setRightIconResource(int rightIconResourceSrc) {
        rightIconResource.set(rightIconResourceSrc);
    }
    public void setRightIconVisible(int visible) {
        rightIconVisibleObservable.set(visible);
    }
    public void setRightText(String text) {
        rightText.set(text);
    }
    public void setRightTextVisible(int visible) {
        rightTextVisibleObservable.set(visible);
    }
    public void setTitleText(String text) {
        titleText.set(text);
    }

    //Click return
    public final BindingCommand backOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The left icon picks the action. The return icon closes the page, the cancel icon
            // calls the cancel hook, and any other icon does nothing.
            if(LeftIconResource.get()== R.mipmap.icon_return) {
                finish();
            }
            else  if(LeftIconResource.get()== R.mipmap.icon_left_cancel){
                LeftIconCancelDeleteOnClick();
            }

        }
    });

    public void LeftIconCancelDeleteOnClick() {

    }

    //right icon event
    public void rightIconOnClick() {

    }
    //right text
    public void rightTextOnClick() {

    }
    /**
     * rightTextOnClick and rightIconOnClick each name both a method and a field. Each command
     * calls the method of the same name, which subclasses can override.
     */
    public BindingCommand rightTextOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            rightTextOnClick();
        }
    });

    public BindingCommand rightIconOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            rightIconOnClick();
        }
    });

    /**
     * Exposes this instance as a field so a layout can bind to it by this name.
     */
    public ToolbarViewModel toolbarViewModel = this;
}
