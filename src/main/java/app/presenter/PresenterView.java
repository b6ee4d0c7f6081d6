/*
 * Screen contract that adds nothing to LoginView and serves as BasePresenter's view type.
 */
package app.presenter;

import app.login.LoginView;

public interface PresenterView extends LoginView {

}
