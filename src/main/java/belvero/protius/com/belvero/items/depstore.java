package belvero.protius.com.belvero.items;

/**
 * A promotion of the department-store feed: the same id and picture url as promo.
 */
public class depstore extends promo {
}
