package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * A framework fragment that records its host while attached and, through FragmentRecord, whether
 * it is added and which manager added it.
 */
public class BaseFragment extends Fragment {

    public Activity host;
    public boolean added;
    public CompatFragmentManager ownerManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}
