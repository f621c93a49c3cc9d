package com.solvelix.wordstacks;

// node colors: 1 is black, -1 is red
abstract class StringTree
{

	public StringTree()
	{	
		root = null;
	}

	public abstract int compare( String key1, String key2 );
	
	// restores the red-black properties after the red node x was inserted
	public final int rebalanceAfterInsert( StringKeyNode x )
	{
		// Runs while x and its parent are both red. A red root parent stops the loop and is
		// blackened below.
		while( x.parent != null && x.parent.color == -1 && x.parent.parent != null )
		{
			// get uncle
			if( x.parent == x.parent.parent.left)
			{
				StringKeyNode y = x.parent.parent.right;
				
				// if [y] exists and is red
				if( y != null && y.color == -1 )
				{
					// make our new node's parent black
					x.parent.color = 1;
					
					// make our uncle ( y ) black
					y.color = 1;
					
					// get grandparent, set it to red
					x = y.parent;
					// The grandparent turns red, so the check repeats two levels up.
					x.color = -1;
				}
				else
				{										
					// Makes an inner x the outer child first, so a single rotation at the
					// grandparent finishes.
					if( x == x.parent.right)
					{
						x = x.parent;
						rotateRight( x );
					}
				
					// make parent black and grandparent red
					x.parent.color = 1;
					x.parent.parent.color = -1;
					
					rotateLeft( x.parent.parent );
				}
			}
			else
			{
				StringKeyNode y = x.parent.parent.left;
				
				// if [y] exists and is red
				if( y != null && y.color == -1 )
				{
					x.parent.color = 1;
					y.color = 1;
					x = y.parent;
					x.color = -1;
				}
				else
				{
					if( x == x.parent.left)
					{
						x = x.parent;
						rotateLeft( x );
					}
				
					x.parent.color = 1;
					x.parent.parent.color = -1;
					
					rotateRight( x.parent.parent );
				}
			}
		}

		root.color = 1;

		return 0;
		
	}



	/**
	 * A greater key goes right, the opposite of RedBlackTree8, so the leftmost node holds the
	 * smallest key.
	 */
	public final StringKeyNode findNode( String key )
	{
		StringKeyNode p = root;

		while( p != null )
		{
			int cmp = compare( key, p.key );

			if( cmp > 0 )
			{
				p = p.right;
			}
			else if( cmp < 0 )
			{
				p = p.left;
			}
			else
			{
				break;
			}
		}

		return p;
	}

	/**
	 * Returns null for an empty tree.
	 */
	public final StringKeyNode minNode()
	{
		StringKeyNode p = root;

		if( p == null )
		{
			return null;
		}

		while( p.left != null )
		{
			p = p.left;
		}

		return p;
	}

	public final Payload get( String key )
	{
		StringKeyNode n = this.findNode( key );
		
		if( n != null )
		{
			return n.value;
		}

		return null;
	}

	
	/**
	 * The cursor starts at minNode(), which is null for an empty tree.
	 */
	public final TreeCursor iterator()
	{
		TreeCursor h = new TreeCursor();
		h.start( this.minNode() );

		return h;
	}
	

	// moves x's right child into x's place; x becomes its left child
    public final int rotateRight( StringKeyNode x )
    {
        StringKeyNode c = x.right;
        
        x.right = c.left;
        if( c.left != null )
        {
            c.left.parent = x;
        }

        // x's parent becomes c's parent ( which can be null if x is the root )
        c.parent = x.parent;

        // if x's parent is null, it was the root of the tree
        if( x.parent != null )
        {
            if( x == x.parent.left)
            {
            	x.parent.left = c;
            }
            else
            {
            	x.parent.right = c;
            }
        }
        else
        {
            root = c;
        }

        c.left = x;

        // and x's parent is now c
        x.parent = c;

        return 0;
        
    }

	// moves x's left child into x's place; x becomes its right child
    public final int rotateLeft( StringKeyNode x )
    {
        StringKeyNode c = x.left;
        
        x.left = c.right;
        if( c.right != null )
        {
            c.right.parent = x;
        }

        // x's parent becomes c's parent ( which can be null if x is the root )		
        c.parent = x.parent;

        // if x's parent is null, it was the root of the tree
        if( x.parent != null )
        {
            if( x == x.parent.left)
            {
                x.parent.left = c;
            }
            else
            {
            	x.parent.right = c;
            }
        }
        else
        {
            root = c;
        }

        c.right = x;

        // and x's parent is now c
        x.parent = c;

        return 0;
    }


    
    /**
     * Unlike RedBlackTree8.put, a duplicate key keeps its old value; this returns false.
     */
    public final boolean put( String key, Payload value )
	{
		StringKeyNode child = root;
		StringKeyNode prev = null;

		int cmp = 0;

		// find where node belongs
		while( child != null )
		{
			prev = child;

			cmp = compare( key, child.key );

			if( cmp > 0 )
			{				
				child = child.right;
			}
			else if( cmp < 0 )
			{					
				child = child.left;
			}
			else
			{
				return false;
			}
			
		}

		// we've reached a leaf, append a new red node
		StringKeyNode dummy = new StringKeyNode();
		dummy.setup( key, value, -1, prev );

		// if "prev" is null, the tree is empty
		if( prev != null )
		{
			// cmp still holds the last comparison with prev, so it picks the side.
			if( cmp > 0 )
			{
				prev.right = dummy;
			}
			else
			{
				prev.left = dummy;
			}

			this.rebalanceAfterInsert( dummy );
		}
		else
		{
			this.root = dummy;
		}

		return true;
	}

	public final StringTree init()
	{
		return this;
	}

	StringKeyNode root;
}
