/*
 * Holds a branch record of five String fields, each with a getter and setter and no checks; id and
 * sid are separate fields and are set independently.
 */
package belvero.protius.com.belvero.items;

public class site {
    private String name;
    private String id;
    private String title;
    private String sid;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
