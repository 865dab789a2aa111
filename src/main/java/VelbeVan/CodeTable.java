package VelbeVan;

/**
 * A code table of huffman codes and their symbols.
 * Has a root node while initialized
 * The tree is built from the known codes
 */
class CodeTable  {
  /**
   *  root of the code tree
   */
  private HuffmanNode root = new HuffmanNode(null, null,null );

  /**
   *  initialize the tree
   **/
  CodeTable(){
    build();
  }

  /**
   *  build the structure code table
   */
  private void build(){
    for(int z=0; z <HuffmanCodes.count();z++){
      insert(HuffmanCodes.getCode(z), HuffmanCodes.getSymbol(z));
    }
  }

  /**
   *  insert a new node
   */
  private void insert(byte[] prefix, char symbol){
    HuffmanNode tmp = root;
    for(int i = 0; i < prefix.length; i++){
      // Any byte other than 1 takes the zero branch, so code bytes act as 0/1 bits.
      if(prefix[i]!=1) {
        if(tmp.zero== null)
          tmp.zero= new HuffmanNode(tmp, null, null);
        tmp= tmp.zero;
      }else{
        if(tmp.one== null)
          tmp.one= new HuffmanNode(tmp,null,null);
        tmp= tmp.one;
      }
    }
    // The symbol goes on the node where the code ends. A later duplicate code overwrites it.
    tmp.symbol = symbol;
  }

  /**
   * call this method every new byte added in a buffer to check a symbol
   */
  public boolean appendMatch (byte[] prefix, StringBuffer buffer){
    HuffmanNode tmp = root;
    // The prefix must follow existing branches of the tree built from the known codes.
    for(int i = 0; i < prefix.length; i++){
      if(prefix[i]!=1) {
        tmp= tmp.zero;
      }else{
        tmp= tmp.one;
      }
    }

    // Only a leaf counts as a match. An inner node returns false so the caller keeps adding bits.
    if(tmp.zero==null && tmp.one==null){
      buffer.append(tmp.symbol);
      return true;
    }
    else return false;
  }
}
