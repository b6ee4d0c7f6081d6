package app.presenter;

import login.LoginView;

/**
 * Marker view that adds nothing beyond LoginView.
 */
public interface PresenterView extends LoginView {

}
