/*
 * A test for whether an atom is selected, with a variant that also takes an extra argument.
 */
package renrivan.data;

public interface AtomSelector 
{
	public boolean selectAtom(Atom a);
	public boolean selectAtom(Atom a, Object o);
}
