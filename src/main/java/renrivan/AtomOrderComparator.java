package renrivan;

import java.util.Comparator;

import renrivan.data.Atom;

// comparator class for atom connection table map
class AtomOrderComparator implements Comparator<Atom>{
    final ConnectivityMap owner;
    AtomOrderComparator(ConnectivityMap o){
        owner = o;
    }
    // natural comparator order sorts by : atom serial number, chain, residue number 
    // should provide max distinguishable natural order
    @Override
    public int compare(Atom a, Atom b) {
        int diff_atomnum = a.AtomNumber() - b.AtomNumber();
        if (diff_atomnum != 0){return diff_atomnum;}

        int diff_chain = a.ChainID()-b.ChainID();
        if (diff_chain != 0){return diff_chain;}

        int diff_resnum = a.ResidueNumber()-b.ResidueNumber();
        if (diff_resnum != 0){return diff_resnum;}
        return 0;
    }
}
