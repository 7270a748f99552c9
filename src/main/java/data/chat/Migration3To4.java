package data.chat;

/**
 * Moves the schema from 3 to 4 without running any statement.
 */
public final class Migration3To4 extends g1.b_2 {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public final void a(j1.b_2 database) {
    }
}
