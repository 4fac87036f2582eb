package unnamed;

import java.util.ArrayList;

/**
 * The queued operations of a fragment transaction.
 */
public class TransactionBase {

    public final ArrayList<Operation> operations = new ArrayList<>();

    public void addOperation(Operation operation) {
        operations.add(operation);
    }

    // Command 1 adds the fragment, 3 removes it.
    public static class Operation {
        public final int command;
        public final BaseFragment fragment;
        public int containerId;
        public String tag;

        public Operation(int command, BaseFragment fragment) {
            this.command = command;
            this.fragment = fragment;
        }
    }
}
