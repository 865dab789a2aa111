package VelbeVan;

/**
 * A node of a Huffman code tree: its branches for bit 0 and bit 1, and at a leaf the symbol.
 */
class HuffmanNode
{
    HuffmanNode parent;
    HuffmanNode zero;
    HuffmanNode one;
    char symbol;

    HuffmanNode(HuffmanNode parent, HuffmanNode zero, HuffmanNode one)
    {
        this.parent = parent;
        this.zero = zero;
        this.one = one;
    }
}
