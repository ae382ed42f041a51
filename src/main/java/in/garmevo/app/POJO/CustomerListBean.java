/*
 * Holds one customer entry: a customer id, a contact person id, and a name, type, place and two
 * address strings. Only the no-argument constructor is public, so code outside the package builds
 * an instance empty and fills it with setters. Values are stored exactly as given and never
 * checked.
 */
package in.garmevo.app.POJO;

public class CustomerListBean {
    private int customerId;
    private int customerContactPersonid;
    private String customerName;
    private String customerType;
    private String customerPlace;
    private String customerAddress;
    /**
     * customerAddress and customerAddressData are independent fields with their own accessors, and
     * nothing here keeps them consistent with each other.
     */
    private String customerAddressData;


    /**
     * Leaves both ids at 0 and every String at null, so a read before the matching setter returns
     * those defaults.
     */
    public CustomerListBean(){

    }

    /**
     * This constructor is package-private, so only code in in.garmevo.app.POJO can call it.
     * Elsewhere, use the empty constructor and the setters. The parameter is spelled
     * customerContactPersonId, but the field and its accessors end in a lowercase "id".
     */
    CustomerListBean(int customerId, int customerContactPersonId, String customerName, String customerType, String customerPlace, String customerAddress, String customerAddressData){
        this.customerId=customerId;
        this.customerContactPersonid=customerContactPersonId;
        this.customerName=customerName;
        this.customerType=customerType;
        this.customerPlace=customerPlace;
        this.customerAddress=customerAddress;
        this.customerAddressData=customerAddressData;

    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerContactPersonid() {
        return customerContactPersonid;
    }

    public void setCustomerContactPersonid(int customerContactPersonid) {
        this.customerContactPersonid = customerContactPersonid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerPlace() {
        return customerPlace;
    }

    public void setCustomerPlace(String customerPlace) {
        this.customerPlace = customerPlace;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerAddressData() {
        return customerAddressData;
    }

    public void setCustomerAddressData(String customerAddressData) {
        this.customerAddressData = customerAddressData;
    }
}
