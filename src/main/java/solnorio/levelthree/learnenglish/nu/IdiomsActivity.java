package solnorio.levelthree.learnenglish.nu;

/**
 * The idioms exercise: the opposites screen on the idioms table, which has the same columns.
 */
public class IdiomsActivity extends OppositeActivity {
}
