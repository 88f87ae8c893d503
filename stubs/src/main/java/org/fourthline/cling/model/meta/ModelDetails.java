/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.meta;

public class ModelDetails {
    private final String modelName;

    public ModelDetails(String modelName, String modelDescription, String modelNumber, String modelURI) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
