/*
 * A single-method callback that passes one int value to its implementer when a click is reported.
 */
package in.garmevo.app.communication;

public interface ProductDetailsInterface {

    public void clickedButtonOnProductDetail(int imageSrc);
}
