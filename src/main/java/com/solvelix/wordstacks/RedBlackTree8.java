package com.solvelix.wordstacks;

// node colors: 1 is black, -1 is red
abstract class RedBlackTree8
{

	public RedBlackTree8()
	{	
		root = null;
	}

	/**
	 * A key comparing greater goes to the left child, so findNode and put must both keep that
	 * rule.
	 */
	public abstract int compare( int key1, int key2 );
	
	// restores the red-black properties after a black node was unlinked;
	// x is the node that took its place (possibly null), x_parent its parent
	public final int rebalanceAfterDelete( TreeNode18 x,  TreeNode18 x_parent )
	{
		// Runs while x carries an extra black. A red x leaves the loop and is turned black below.
		while( x != root && ( x == null || x.color == 1 ) )
		{
			// Testing against right handles a null x: when a black node was removed, the sibling
			// is never null. A null x therefore equals right only when it was the right child.
			if( x != x_parent.right )
			{
				// x is the left child, its sibling [w] is on the right
				TreeNode18 w = x_parent.right;				
	
				if( w.color == -1 )
				{
					// --CASE 1--
					// [w] is red: make it black, the parent red, and rotate so x gets a black sibling
					w.color = 1;
					x_parent.color = -1;
					rotateRight( x_parent );
					
					w = x_parent.right;
				}
								
				if( ( w.right == null || w.right.color == 1 ) && ( w.left == null || w.left.color == 1 ) )
				{	
					// --CASE 2--
					// both children of [w] are black: recolor [w] red and move up the tree
					w.color = -1;
					
					// Moving up passes the missing black to the parent. A red parent ends the loop
					// and is blackened after it.
					x = x_parent;
					x_parent = x_parent.parent;
				}
				else
				{
					if( w.right == null || w.right.color == 1 )
					{
						// --CASE 3--
						// the far child of [w] is black: rotate [w] so its near child takes its place
						w.left.color = 1;
						w.color = -1;
						rotateLeft( w );

						// reset w
						w = x_parent.right;
					}
					
					// --CASE 4--
					// the far child of [w] is red: recolor and rotate the parent, which ends the loop
					w.color = x_parent.color;
					x_parent.color = 1;
					w.right.color = 1;
					rotateRight( x_parent );

					// reset x
					x = root;
				}
			}
			else
			{
				// x is the right child, its sibling [w] is on the left
				TreeNode18 w = x_parent.left;

				if( w.color == -1 )
				{
					// --CASE 1--
					w.color = 1;
					x_parent.color = -1;
					rotateLeft( x_parent );
					
					w = x_parent.left;
				}
								
				if( ( w.right == null || w.right.color == 1 ) && ( w.left == null || w.left.color == 1 ) )
				{
					// --CASE 2--
					w.color = -1;
					
					x = x_parent;
					x_parent = x_parent.parent;
				}
				else
				{
					if( w.left == null|| w.left.color == 1 )
					{
						// --CASE 3--
						w.right.color = 1;
						w.color = -1;
						rotateRight( w );

						// reset w
						w = x_parent.left;
					}
					
					// --CASE 4--
					w.color = x_parent.color;
					x_parent.color = 1;
					w.left.color = 1;
					rotateLeft( x_parent );

					// reset x
					x = root;
					// done looping
					break;
				}
			}
		}
		
		if( x != null )
		{
			x.color = 1;
		}
		
		return 0;
		
	}


	/**
	 * Returns the node whose key compares equal, or null; the cost grows with tree height.
	 */
	public final TreeNode18 findNode( int key )
	{
		TreeNode18 p = root;

		while( p != null )
		{
			int cmp = compare( key, p.key );

			if( cmp > 0 )
			{
				p = p.left;
			}
			else if( cmp < 0 )
			{
				p = p.right;
			}
			else
			{
				break;
			}
		}

		return p;
	}

	/**
	 * Returns null both for a missing key and for a stored null value.
	 */
	public final ActorWidget get( int key )
	{
		TreeNode18 n = this.findNode( key );
		
		if( n != null )
		{
			return n.value;
		}

		return null;
	}

	// restores the red-black properties after the red node x was inserted
	public final int rebalanceAfterInsert( TreeNode18 x )
	{
		// Runs while x and its parent are both red. A parent with no grandparent is the root,
		// which is blackened after the loop.
		while( x.parent != null && x.parent.color == -1 && x.parent.parent != null )
		{
			// get uncle
			if( x.parent == x.parent.parent.left)
			{
				TreeNode18 y = x.parent.parent.right;
				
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
				TreeNode18 y = x.parent.parent.left;
				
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
	 * Returns 1 when a node was removed and 0 when the key was absent.
	 */
	public final int remove( int key )
	{
		TreeNode18 p = this.findNode( key );

		if( p == null )
		{
			return 0;
		}

		this.deleteNode( p );

		return 1;
	}

    // unlinks q from the tree; when q has two children, it takes the key and value
    // of its successor, and the successor is unlinked instead
    public final int deleteNode( TreeNode18 q )
    {
        TreeNode18 current;
        TreeNode18 parent;
        
        if( q.right == null )
        {
            current = q.left;
        }
        else if( q.left == null )
        {
            current = q.right;
        }
        else
        {
            // find the leftmost node of the right subtree
            current = q.right;
            while( current.left != null )
            {
                current = current.left;
            }

            // The successor has no left child, so only its right subtree needs relinking.
            TreeNode18 next = current.right;
            q.key = current.key;
            q.value = current.value;
            // From here on q is the successor node, and its color decides whether to rebalance.
            q = current;
            
            current = next;
        }

        // at this point "q" has at most one child ( current )
        parent = q.parent;
        
        if( current != null )
        {
            current.parent = parent;
        }

        // When the root is removed, current becomes the root and no rebalance runs.
        if( parent == null )
        {
            root = current;
            return 0;
        }
        else if( q == parent.right)
        {
            parent.right = current;
        }
        else
        {
            parent.left = current;
        }

        // Only removing a black node shortens a path; removing a red one keeps every black count
        // equal.
        if( q.color == 1 )
        {
            // The parent is passed separately because current may be null.
            this.rebalanceAfterDelete( current, parent );
        }

        return 0;
    }

	// moves x's right child into x's place; x becomes its left child
    public final int rotateRight( TreeNode18 x )
    {
        // x must have a right child.
        TreeNode18 c = x.right;
        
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
    public final int rotateLeft( TreeNode18 x )
    {
        TreeNode18 c = x.left;
        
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
     * An existing key gets the new value and returns false. Returns true when a node was added.
     */
    public final boolean put( int key, ActorWidget value )
	{
		TreeNode18 child = root;
		TreeNode18 prev = null;

		int cmp = 0;

		// find where node belongs
		while( child != null )
		{
			prev = child;

			cmp = compare( key, child.key );

			if( cmp > 0 )
			{				
				child = child.left;
			}
			else if( cmp < 0 )
			{					
				child = child.right;
			}
			else
			{
				child.value = value;
				return false;
			}
			
		}

		// we've reached a leaf, append a new red node
		TreeNode18 dummy = new TreeNode18();
		dummy.set( key, value, -1, prev );

		// if "prev" is null, the tree is empty
		if( prev != null )
		{
			// cmp still holds the last comparison with prev, so it picks the side.
			if( cmp > 0 )
			{
				prev.left = dummy;
			}
			else
			{
				prev.right = dummy;
			}

			this.rebalanceAfterInsert( dummy );
		}
		else
		{
			this.root = dummy;
		}

		return true;
	}

	public final RedBlackTree8 init()
	{
		return this;
	}

	TreeNode18 root;
	

}
