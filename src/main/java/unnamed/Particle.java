package unnamed;

/**
 * Slot of the particle array GameUtil fills at init; it holds no state.
 */
public class Particle {
}
