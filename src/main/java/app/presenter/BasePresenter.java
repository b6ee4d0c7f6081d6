/*
 * Final presenter that binds the login presenter to the PresenterView screen contract.
 */
package app.presenter;

import app.login.LoginPresenter;

public final class BasePresenter extends LoginPresenter<PresenterView> {

}
