/*
 * Empty final holder class that declares no constants.
 */
package elroro.constants;

public final class Constants {
}
