/*
 * Collects operations through TransactionBase and, on commitRecord, replays them in order into one
 * framework transaction, setting each fragment's added flag and owning manager as it goes.
 */
package unnamed;

import android.app.FragmentTransaction;

/**
 * A transaction on one CompatFragmentManager, applied as one framework FragmentTransaction.
 */
public class FragmentRecord extends TransactionBase {

    public final CompatFragmentManager manager;

    public FragmentRecord(CompatFragmentManager manager) {
        this.manager = manager;
    }

    public void addFragment(int containerId, BaseFragment fragment, String tag, int command) {
        Operation operation = new Operation(command, fragment);
        operation.containerId = containerId;
        operation.tag = tag;
        addOperation(operation);
    }

    public void commitRecord(boolean allowStateLoss) {
        FragmentTransaction transaction = manager.fragmentManager.beginTransaction();
        for (Operation operation : operations) {
            BaseFragment fragment = operation.fragment;
            // Command 1 adds and 3 removes; any other command is skipped. The flags change while
            // the transaction is built, before the framework carries it out.
            if (operation.command == 1) {
                transaction.add(operation.containerId, fragment, operation.tag);
                fragment.added = true;
                fragment.ownerManager = manager;
            } else if (operation.command == 3) {
                transaction.remove(fragment);
                fragment.added = false;
                fragment.ownerManager = null;
            }
        }
        // commitAllowingStateLoss still commits after the activity's state is saved, where commit
        // would throw IllegalStateException; both run the transaction later, not immediately.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
