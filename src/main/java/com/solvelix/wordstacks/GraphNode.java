/*
 * Treats a RewardTable of inventory items as one item. readNodes loads the base data and then the
 * table from the Nodes array, isValid requires both, and getName and toItem combine the table's
 * entries.
 */
package com.solvelix.wordstacks;

class GraphNode extends InventoryItem {
	RewardTable graph;

	public GraphNode() {
		this.graph = null;
	}

	@Override
	public final boolean isValid() {
		return super.isValid() && this.graph != null;
	}

	@Override
	public final String getIcon() {
		return "";
	}

	@Override
	public final String getName() {
		// Joins the entries as amount, space and name, with a comma and space between entries and
		// none after the last; amounts 5 and 2 named A and B give "5 A, 2 B".
		if(!(this.isValid())) {
			return "";
		} else {
			int count = this.graph.table.size();
			String buffer = "";

			for(int i = 0; i < count; ++i) {
				InventoryItem entry = this.graph.table.get(i);
				buffer = new StringBuilder().append(buffer).append(String.valueOf(entry.amount)).append(" ").append(entry.getName()).append(Utils.pick(i < count - 1, ", ", "")).toString();
			}

			return buffer;
		}
	}

	@Override
	public final RewardInfoList toItem() {
		if(!(this.isValid())) {
			RewardInfoList queue = new RewardInfoList();
			queue.init();
			return queue;
		} else {
			RewardInfoList result = new RewardInfoList();
			result.init();
			InventoryIterator iterator = this.graph.table.iterate();

			while(iterator.hasNext()) {
				InventoryItem item = iterator.next();
				// Overwrites each entry's icon with this node's icon before expanding it, so the
				// change persists on the table's items.
				item.icon = this.icon;
				result.addAll(item.toItem());
			}

			return result;
		}
	}

	public final GraphNode readNodes(int reference, JsonObject data) {
		super.loadFromData(reference, data);
		// With null data the graph stays null, so isValid remains false.
		if(data == null) {
			return this;
		} else {
			this.graph = new RewardTable().loadFrom(data.getArray("Nodes"));
			return this;
		}
	}
}
