/*
 * Presenter for the about screen: builds an AboutUsModel from the base presenter's context and
 * returns that model's client version string to the caller.
 */
package net.peldavia.view.user.present;

import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.user.model.AboutUsModel;

public class AboutUsPresent extends BasePresent {

    private AboutUsView aboutUsView;
    private AboutUsModel aboutUsModel;

    public AboutUsPresent(AboutUsView aboutUsView) {
        super(aboutUsView);
        this.aboutUsModel = new AboutUsModel(mContext);
    }

    public interface AboutUsView extends BaseView {

    }

    public String getClientVersion() {
        return aboutUsModel.getClientVersion();
    }

}
