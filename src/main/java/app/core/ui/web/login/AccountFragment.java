package app.core.ui.web.login;

import androidx.fragment.app.Fragment;

/**
 * The account pages; "login" is the sign-in mode.
 */
public class AccountFragment extends Fragment {

    /**
     * Null until set; "login" selects sign-in.
     */
    public String mode;
}
