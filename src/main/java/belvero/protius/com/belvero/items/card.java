/*
 * A mutable holder for a card record. customer_id and mobile can be written but have no getters
 * here, so only card_id, customer_name and member_card_id can be read back through this class.
 */
package belvero.protius.com.belvero.items;

public class card {
    private String card_id;
    private String customer_id;
    private String customer_name;
    private String mobile;
    private String member_card_id;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMember_card_id() {
        return member_card_id;
    }

    public void setMember_card_id(String member_card_id) {
        this.member_card_id = member_card_id;
    }
}
