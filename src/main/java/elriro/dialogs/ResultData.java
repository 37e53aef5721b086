/*
 * Bundles an origin object, a target atom, a symmetry-operator index and a distance into one
 * holder with public fields.
 */
package elriro.dialogs;

import renrivan.data.Atom;

class ResultData{
    public Object Origin = null;
    public Atom Target = null;
    public int Symmop = 0;
    public double Distance = 0.0;

    public ResultData(Object origin, Atom target, int symmop, double distance){
        Origin = origin;
        Target = target;
        Symmop = symmop;
        Distance = distance;
    }
}
