/*
 * A plain holder of a buyer's identity and contact fields. Each is a String with a getter and
 * setter and no checks, so any field reads as null until it is set.
 */
package belvero.protius.com.belvero.items;

public class buyer {
    private String ktp;
    private String name;
    private String vip;
    private String hp;
    private String address;

    public String getKtp() {
        return ktp;
    }

    public void setKtp(String ktp) {
        this.ktp = ktp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
