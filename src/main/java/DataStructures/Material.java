package DataStructures;

/**
 * One entry of the materials database: a name, its dispersion constant K, the date it was
 * registered and a free comment (may hold line breaks).
 */
public class Material {

    public String name;
    public float dispersion;
    public String date;
    public String comment;

    public Material(String name, float dispersion, String date, String comment) {
        this.name = name;
        this.dispersion = dispersion;
        this.date = date;
        this.comment = comment;
    }
}
