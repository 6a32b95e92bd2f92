/*
 * An RxJava Consumer that ignores the emitted item and asks the held view model to send its
 * SYNC_TIME command.
 */
package app.oxygen.remote.sync;

import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class SyncTimeConsumer implements Consumer {
    public final OxygenConcentratorRemoteFragmentViewModel viewModel;

    @Override
    public final void accept(Object obj) {
        // A null view model is caught here, at each accept, rather than at construction.
        Objects.requireNonNull(this.viewModel);
        this.viewModel.sendCmd(OxygenConcentratorRemoteFragmentViewModel.CommandType.SYNC_TIME);
    }

    public SyncTimeConsumer(OxygenConcentratorRemoteFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
