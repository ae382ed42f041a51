/*
 * Holds one customer search result as String fields. There are two constructors and no empty one,
 * so every instance starts with name, types, place, address, id and contact person id set. Only
 * the seven-argument form also sets dueDate, which otherwise stays null until setDueDate is
 * called.
 */
package in.garmevo.app.POJO;

public class SearchCustomerBean {

    private String customerName;
    private String customerTypes;
    private String customerPlace;
    private String customerAddress;
    private String customerId;
    private String customerContactPersonId;
    /**
     * Kept as a String with no parsing or format check here, and null for beans built with the
     * six-argument constructor.
     */
    private String dueDate;

    /**
     * The third argument, named customerContactPerson, is stored in customerPlace and is read back
     * through getCustomerPlace.
     */
    public SearchCustomerBean(String customerName, String customerTypes, String customerContactPerson, String customerAddress, String customerId, String customerContactPersonId) {
        this.customerName = customerName;
        this.customerTypes = customerTypes;
        this.customerPlace = customerContactPerson;
        this.customerAddress = customerAddress;
        this.customerId = customerId;
        this.customerContactPersonId = customerContactPersonId;
    }

    /**
     * Repeats the six assignments of the shorter constructor rather than calling it, so a change
     * to one must also be made in the other.
     */
    public SearchCustomerBean(String customerName, String customerTypes, String customerContactPerson, String customerAddress, String customerId, String customerContactPersonId, String dueDate) {
        this.customerName = customerName;
        this.customerTypes = customerTypes;
        this.customerPlace = customerContactPerson;
        this.customerAddress = customerAddress;
        this.customerId = customerId;
        this.customerContactPersonId = customerContactPersonId;
        this.dueDate = dueDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerTypes() {
        return customerTypes;
    }

    public void setCustomerTypes(String customerTypes) {
        this.customerTypes = customerTypes;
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

    public String getCustomerId() {
        return customerId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerContactPersonId() {
        return customerContactPersonId;
    }

    public void setCustomerContactPersonId(String customerContactPersonId) {
        this.customerContactPersonId = customerContactPersonId;
    }
}
