/*
 * Registers every decorative block of the decorationx_christmas namespace, each with a matching
 * item, while BlockRegistry's static fields are initialized. Each public field calls register,
 * which builds the block from a constructor reference and a Block.Properties chain, adds it to the
 * block registry, then builds and adds an item under the same id. Java runs static field
 * initializers in declaration order, so registration order follows the source. Loading the class
 * once, through init or through any field access, performs all of it in one pass. The last
 * argument to register chooses a single-stack ContainerBlockItem over a plain BlockItem, and three
 * ids also get an extra lore line.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * Holds only static handles to the registered blocks. The class is final and has a private
 * constructor, so it is never instantiated or subclassed, and its only work happens during class
 * initialization.
 */
public final class BlockRegistry {
  /**
   * Namespace for every block and item id built in register, and part of the lore translation key.
   * It is a compile-time constant, so it is usable even while the other static fields are still
   * initializing. Changing it moves every id to a new namespace, so ids saved under the old
   * namespace would no longer resolve to these blocks.
   */
  public static final String MOD_ID = "decorationx_christmas";

  /**
   * strength(3.0F, 3.0F) sets destroy time and explosion resistance to the same value; 3.0 is the
   * highest in this registry. requiresCorrectToolForDrops means vanilla gives no drops unless the
   * player's tool counts as correct, and without such a tool mining progress is divided by 100
   * instead of 30. Block tags decide which tool is correct, not this code. lightLevel takes a
   * per-state function, so FireplaceBlock.lightLevel can give different states different light.
   */
  public static final FireplaceBlock FIREPLACE = register("fireplace", FireplaceBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(3.0F, 3.0F).noOcclusion().requiresCorrectToolForDrops().lightLevel(FireplaceBlock::lightLevel), false);

  /**
   * This variant uses the same hardness, tool rule and light hookup as FIREPLACE, but passes its
   * own class's lightLevel. Its light is therefore defined in FireplaceStoneBlock and can differ
   * from the plain fireplace.
   */
  public static final FireplaceStoneBlock FIREPLACE_STONE = register("fireplace_stone", FireplaceStoneBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(3.0F, 3.0F).noOcclusion().requiresCorrectToolForDrops().lightLevel(FireplaceStoneBlock::lightLevel), false);

  /**
   * The last of the three blocks that require the correct tool for drops. No other block in this
   * registry calls requiresCorrectToolForDrops, including the stone-sounding village churches and
   * cookie oven further down.
   */
  public static final FireplaceSandstoneBlock FIREPLACE_SANDSTONE = register("fireplace_sandstone", FireplaceSandstoneBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(3.0F, 3.0F).noOcclusion().requiresCorrectToolForDrops().lightLevel(FireplaceSandstoneBlock::lightLevel), false);

  /**
   * Armchairs use the WOOL sound and hardness 0.8. noOcclusion marks the shape as not hiding
   * neighbouring faces, which non-full-cube models need so adjacent faces are not culled. With no
   * lightLevel call, the default emission of 0 applies.
   */
  public static final CozyArmchairBlock COZY_ARMCHAIR = register("cozy_armchair", CozyArmchairBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * Each colour or wood variant passes its own constructor reference. The field type equals the
   * class returned by the factory, because register's generic T is inferred from that reference.
   */
  public static final CozyArmchairBirchBlock COZY_ARMCHAIR_BIRCH = register("cozy_armchair_birch", CozyArmchairBirchBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozyArmchairBlueBlock COZY_ARMCHAIR_BLUE = register("cozy_armchair_blue", CozyArmchairBlueBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozyArmchairDarkOakBlock COZY_ARMCHAIR_DARK_OAK = register("cozy_armchair_dark_oak", CozyArmchairDarkOakBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozyArmchairGreenBlock COZY_ARMCHAIR_GREEN = register("cozy_armchair_green", CozyArmchairGreenBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozyArmchairSpruceBlock COZY_ARMCHAIR_SPRUCE = register("cozy_armchair_spruce", CozyArmchairSpruceBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * Side tables keep the 0.8 hardness of the armchairs but switch to the WOOD sound. There are
   * four wood variants and no coloured ones.
   */
  public static final CozySideTableBlock COZY_SIDE_TABLE = register("cozy_side_table", CozySideTableBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozySideTableBirchBlock COZY_SIDE_TABLE_BIRCH = register("cozy_side_table_birch", CozySideTableBirchBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozySideTableDarkOakBlock COZY_SIDE_TABLE_DARK_OAK = register("cozy_side_table_dark_oak", CozySideTableDarkOakBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozySideTableSpruceBlock COZY_SIDE_TABLE_SPRUCE = register("cozy_side_table_spruce", CozySideTableSpruceBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * Hardness 0.5 makes the wrapping table quicker to break than the 0.8 furniture above. The a
   * suffix is only part of the registry id, and wrapping_table_b is registered much later at the
   * same strength.
   */
  public static final WrappingTableABlock WRAPPING_TABLE_A = register("wrapping_table_a", WrappingTableABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final RockingHorseABlock ROCKING_HORSE_A = register("rocking_horse_a", RockingHorseABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The bed is registered like any other decorative block: WOOL sound, 0.5 hardness, no light and
   * a plain stackable BlockItem. Any sleeping or multi-part behaviour would have to live in
   * CozyBedBlock.
   */
  public static final CozyBedBlock COZY_BED = register("cozy_bed", CozyBedBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final CozySofaBlock COZY_SOFA = register("cozy_sofa", CozySofaBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final CozyCoffeeTableBlock COZY_COFFEE_TABLE = register("cozy_coffee_table", CozyCoffeeTableBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * The dining set and the piano use hardness 1.0, one step above the 0.8 chairs.
   */
  public static final DiningTableSetBlock DINING_TABLE_SET = register("dining_table_set", DiningTableSetBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final DiningChairRedBlock DINING_CHAIR_RED = register("dining_chair_red", DiningChairRedBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  public static final DiningChairGreenBlock DINING_CHAIR_GREEN = register("dining_chair_green", DiningChairGreenBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * The first non-fireplace block that emits light. DecoratedBookshelfBlock.lightLevel is called
   * for each of its states, and the game uses the returned value in the 0 to 15 light range.
   */
  public static final DecoratedBookshelfBlock DECORATED_BOOKSHELF = register("decorated_bookshelf", DecoratedBookshelfBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion().lightLevel(DecoratedBookshelfBlock::lightLevel), false);

  public static final CoatRackScarvesBlock COAT_RACK_SCARVES = register("coat_rack_scarves", CoatRackScarvesBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final FestivePianoBlock FESTIVE_PIANO = register("festive_piano", FestivePianoBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * Hardness 2.0 is the highest among blocks without the tool rule; the cookie oven and the B lamp
   * posts share it. With no requiresCorrectToolForDrops it drops with any tool, and mining
   * progress uses the divisor of 30.
   */
  public static final GrandfatherClockBlock GRANDFATHER_CLOCK = register("grandfather_clock", GrandfatherClockBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(2.0F, 2.0F).noOcclusion(), false);

  /**
   * The METAL sound is used for the fire screen and tool set, matching the lamp posts and the
   * Santa mailbox below.
   */
  public static final FireScreenBlock FIRE_SCREEN = register("fire_screen", FireScreenBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final FireplaceToolSetBlock FIREPLACE_TOOL_SET = register("fireplace_tool_set", FireplaceToolSetBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final FirewoodRackBlock FIREWOOD_RACK = register("firewood_rack", FirewoodRackBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion(), false);

  /**
   * The grand trees use the GRASS sound with hardness 1.5, and each colour supplies its own
   * lightLevel. All four variants share every other property.
   */
  public static final GrandTreeBlock GRAND_TREE = register("grand_tree", GrandTreeBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(1.5F, 1.5F).noOcclusion().lightLevel(GrandTreeBlock::lightLevel), false);

  public static final GrandTreeSilverBlueBlock GRAND_TREE_SILVER_BLUE = register("grand_tree_silver_blue", GrandTreeSilverBlueBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(1.5F, 1.5F).noOcclusion().lightLevel(GrandTreeSilverBlueBlock::lightLevel), false);

  public static final GrandTreeWhiteFrostBlock GRAND_TREE_WHITE_FROST = register("grand_tree_white_frost", GrandTreeWhiteFrostBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(1.5F, 1.5F).noOcclusion().lightLevel(GrandTreeWhiteFrostBlock::lightLevel), false);

  public static final GrandTreeMulticolourBlock GRAND_TREE_MULTICOLOUR = register("grand_tree_multicolour", GrandTreeMulticolourBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(1.5F, 1.5F).noOcclusion().lightLevel(GrandTreeMulticolourBlock::lightLevel), false);

  /**
   * Tree toppers use hardness 0.3 with the METAL sound. For example, 0.3 against 1.5 for a grand
   * tree makes a topper break in about a fifth of the time with the same tool.
   */
  public static final TreeTopperStarBlock TREE_TOPPER_STAR = register("tree_topper_star", TreeTopperStarBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(0.3F, 0.3F).noOcclusion().lightLevel(TreeTopperStarBlock::lightLevel), false);

  public static final TreeTopperStarRoseGoldBlock TREE_TOPPER_STAR_ROSE_GOLD = register("tree_topper_star_rose_gold", TreeTopperStarRoseGoldBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(0.3F, 0.3F).noOcclusion().lightLevel(TreeTopperStarRoseGoldBlock::lightLevel), false);

  public static final TreeTopperStarSilverBlock TREE_TOPPER_STAR_SILVER = register("tree_topper_star_silver", TreeTopperStarSilverBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(0.3F, 0.3F).noOcclusion().lightLevel(TreeTopperStarSilverBlock::lightLevel), false);

  /**
   * The glass baubles are among the weakest blocks here at 0.2, with the GLASS sound. There are
   * nine colour variants, each emitting light through its own class's lightLevel.
   */
  public static final GlassBaublesBlock GLASS_BAUBLES = register("glass_baubles", GlassBaublesBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesBlock::lightLevel), false);

  public static final GlassBaublesBlueBlock GLASS_BAUBLES_BLUE = register("glass_baubles_blue", GlassBaublesBlueBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesBlueBlock::lightLevel), false);

  public static final GlassBaublesGoldBlock GLASS_BAUBLES_GOLD = register("glass_baubles_gold", GlassBaublesGoldBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesGoldBlock::lightLevel), false);

  public static final GlassBaublesGreenBlock GLASS_BAUBLES_GREEN = register("glass_baubles_green", GlassBaublesGreenBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesGreenBlock::lightLevel), false);

  public static final GlassBaublesOrangeBlock GLASS_BAUBLES_ORANGE = register("glass_baubles_orange", GlassBaublesOrangeBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesOrangeBlock::lightLevel), false);

  public static final GlassBaublesPinkBlock GLASS_BAUBLES_PINK = register("glass_baubles_pink", GlassBaublesPinkBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesPinkBlock::lightLevel), false);

  public static final GlassBaublesPurpleBlock GLASS_BAUBLES_PURPLE = register("glass_baubles_purple", GlassBaublesPurpleBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesPurpleBlock::lightLevel), false);

  public static final GlassBaublesSilverBlock GLASS_BAUBLES_SILVER = register("glass_baubles_silver", GlassBaublesSilverBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesSilverBlock::lightLevel), false);

  public static final GlassBaublesTealBlock GLASS_BAUBLES_TEAL = register("glass_baubles_teal", GlassBaublesTealBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(GlassBaublesTealBlock::lightLevel), false);

  /**
   * The bauble piles emit no light, unlike the single baubles. Pile B is declared, and so
   * registered, before pile A, because registration order follows declaration order, not the
   * letter in the id.
   */
  public static final BaublePileBBlock BAUBLE_PILE_B = register("bauble_pile_b", BaublePileBBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final BaublePileABlock BAUBLE_PILE_A = register("bauble_pile_a", BaublePileABlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The angel figure uses the WOOL sound but emits light through AngelFigureBlock.lightLevel.
   */
  public static final AngelFigureBlock ANGEL_FIGURE = register("angel_figure", AngelFigureBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion().lightLevel(AngelFigureBlock::lightLevel), false);

  /**
   * Passing true as the last argument makes register cap the item's stack at 1 and wrap the block
   * in ContainerBlockItem instead of BlockItem. All six presents colours below pass true.
   */
  public static final PresentsBlock PRESENTS = register("presents", PresentsBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  public static final PresentsBlueBlock PRESENTS_BLUE = register("presents_blue", PresentsBlueBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  public static final PresentsGoldBlock PRESENTS_GOLD = register("presents_gold", PresentsGoldBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  public static final PresentsGreenBlock PRESENTS_GREEN = register("presents_green", PresentsGreenBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  public static final PresentsPurpleBlock PRESENTS_PURPLE = register("presents_purple", PresentsPurpleBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  public static final PresentsWhiteBlock PRESENTS_WHITE = register("presents_white", PresentsWhiteBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), true);

  /**
   * Passes true, so present_family_2_b gets the single-stack ContainerBlockItem.
   * present_family_2_a, registered much later, passes false and gets a normal stacking BlockItem.
   */
  public static final PresentFamily2BBlock PRESENT_FAMILY_2_B = register("present_family_2_b", PresentFamily2BBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), true);

  /**
   * The advent calendar is one of the few WOOD-sound blocks with its own light function.
   */
  public static final AdventCalendarBlock ADVENT_CALENDAR = register("advent_calendar", AdventCalendarBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.8F, 0.8F).noOcclusion().lightLevel(AdventCalendarBlock::lightLevel), false);

  public static final AdventWreathBlock ADVENT_WREATH = register("advent_wreath", AdventWreathBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion().lightLevel(AdventWreathBlock::lightLevel), false);

  public static final AdventWreathWhiteBlock ADVENT_WREATH_WHITE = register("advent_wreath_white", AdventWreathWhiteBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion().lightLevel(AdventWreathWhiteBlock::lightLevel), false);

  /**
   * Holly wreaths come in four colours at hardness 0.2 with the GRASS sound. Each has its own
   * lightLevel method.
   */
  public static final HollyWreathBlock HOLLY_WREATH = register("holly_wreath", HollyWreathBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(HollyWreathBlock::lightLevel), false);

  public static final HollyWreathBlueBlock HOLLY_WREATH_BLUE = register("holly_wreath_blue", HollyWreathBlueBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(HollyWreathBlueBlock::lightLevel), false);

  public static final HollyWreathGoldBlock HOLLY_WREATH_GOLD = register("holly_wreath_gold", HollyWreathGoldBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(HollyWreathGoldBlock::lightLevel), false);

  public static final HollyWreathPlumBlock HOLLY_WREATH_PLUM = register("holly_wreath_plum", HollyWreathPlumBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.2F, 0.2F).noOcclusion().lightLevel(HollyWreathPlumBlock::lightLevel), false);

  /**
   * Mistletoe wreath A uses the GRASS sound at 0.3, while MISTLETOE_DOOR_WREATH_B further down
   * uses WOOD at 0.5. The two are configured independently.
   */
  public static final MistletoeDoorWreathABlock MISTLETOE_DOOR_WREATH_A = register("mistletoe_door_wreath_a", MistletoeDoorWreathABlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion(), false);

  /**
   * noCollission gives the block no collision shape, so players and mobs pass through the garland.
   * It also emits light through MantelGarlandBlock.lightLevel.
   */
  public static final MantelGarlandBlock MANTEL_GARLAND = register("mantel_garland", MantelGarlandBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(MantelGarlandBlock::lightLevel), false);

  /**
   * The mantel stockings have no collision, like the garland, but emit no light.
   */
  public static final MantelStockingsABlock MANTEL_STOCKINGS_A = register("mantel_stockings_a", MantelStockingsABlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  public static final MantelStockingsBBlock MANTEL_STOCKINGS_B = register("mantel_stockings_b", MantelStockingsBBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  /**
   * Freestanding stockings, unlike the mantel stockings, keep collision. They are six colour
   * variants at hardness 0.2.
   */
  public static final StockingBlock STOCKING = register("stocking", StockingBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final StockingBlueBlock STOCKING_BLUE = register("stocking_blue", StockingBlueBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final StockingGoldBlock STOCKING_GOLD = register("stocking_gold", StockingGoldBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final StockingGreenBlock STOCKING_GREEN = register("stocking_green", StockingGreenBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final StockingPlumBlock STOCKING_PLUM = register("stocking_plum", StockingPlumBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final StockingWhiteBlock STOCKING_WHITE = register("stocking_white", StockingWhiteBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  /**
   * Both candy-cane blocks use the WOOL sound and hardness 0.3, and emit no light.
   * LIGHTUP_CANDY_CANES is a separate, light-emitting block registered further down.
   */
  public static final CandyCanesBlock CANDY_CANES = register("candy_canes", CandyCanesBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final CandyCanesCrossedBlock CANDY_CANES_CROSSED = register("candy_canes_crossed", CandyCanesCrossedBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), false);

  /**
   * Poinsettia A uses GRASS at 0.2, while POINSETTIA_B further down uses WOOD at 0.5. Only the id
   * suffix links the two.
   */
  public static final PoinsettiaABlock POINSETTIA_A = register("poinsettia_a", PoinsettiaABlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.2F, 0.2F).noOcclusion(), false);

  /**
   * Of the three B potted trees, only the lights variant emits light. The plain and frost variants
   * fall back to the default of 0.
   */
  public static final PottedTreeBBlock POTTED_TREE_B = register("potted_tree_b", PottedTreeBBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final PottedTreeBFrostBlock POTTED_TREE_B_FROST = register("potted_tree_b_frost", PottedTreeBFrostBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final PottedTreeBLightsBlock POTTED_TREE_B_LIGHTS = register("potted_tree_b_lights", PottedTreeBLightsBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.3F, 0.3F).noOcclusion().lightLevel(PottedTreeBLightsBlock::lightLevel), false);

  /**
   * The snow globe combines the GLASS sound with its own light function.
   */
  public static final SnowGlobeBlock SNOW_GLOBE = register("snow_globe", SnowGlobeBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.3F, 0.3F).noOcclusion().lightLevel(SnowGlobeBlock::lightLevel), false);

  /**
   * Nativity set B is registered here, while NATIVITY_SET_A and NATIVITY_FIGURINES come much later
   * with the same WOOD sound and 0.5 strength.
   */
  public static final NativitySetBBlock NATIVITY_SET_B = register("nativity_set_b", NativitySetBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The gingerbread houses use the WOOD sound, and each icing colour has a separate light
   * function.
   */
  public static final GingerbreadHouseBlock GINGERBREAD_HOUSE = register("gingerbread_house", GingerbreadHouseBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(GingerbreadHouseBlock::lightLevel), false);

  public static final GingerbreadHouseBlueIcingBlock GINGERBREAD_HOUSE_BLUE_ICING = register("gingerbread_house_blue_icing", GingerbreadHouseBlueIcingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(GingerbreadHouseBlueIcingBlock::lightLevel), false);

  public static final GingerbreadHouseMintIcingBlock GINGERBREAD_HOUSE_MINT_ICING = register("gingerbread_house_mint_icing", GingerbreadHouseMintIcingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(GingerbreadHouseMintIcingBlock::lightLevel), false);

  public static final GingerbreadHousePinkIcingBlock GINGERBREAD_HOUSE_PINK_ICING = register("gingerbread_house_pink_icing", GingerbreadHousePinkIcingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(GingerbreadHousePinkIcingBlock::lightLevel), false);

  /**
   * Village houses and shops share the same strength and sound, with each variant supplying its
   * own light.
   */
  public static final ChristmasVillageHouseBlock CHRISTMAS_VILLAGE_HOUSE = register("christmas_village_house", ChristmasVillageHouseBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageHouseBlock::lightLevel), false);

  public static final ChristmasVillageHouseBlueBlock CHRISTMAS_VILLAGE_HOUSE_BLUE = register("christmas_village_house_blue", ChristmasVillageHouseBlueBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageHouseBlueBlock::lightLevel), false);

  public static final ChristmasVillageHouseSageBlock CHRISTMAS_VILLAGE_HOUSE_SAGE = register("christmas_village_house_sage", ChristmasVillageHouseSageBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageHouseSageBlock::lightLevel), false);

  public static final ChristmasVillageShopBlock CHRISTMAS_VILLAGE_SHOP = register("christmas_village_shop", ChristmasVillageShopBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageShopBlock::lightLevel), false);

  public static final ChristmasVillageShopBlueBlock CHRISTMAS_VILLAGE_SHOP_BLUE = register("christmas_village_shop_blue", ChristmasVillageShopBlueBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageShopBlueBlock::lightLevel), false);

  public static final ChristmasVillageShopYellowBlock CHRISTMAS_VILLAGE_SHOP_YELLOW = register("christmas_village_shop_yellow", ChristmasVillageShopYellowBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageShopYellowBlock::lightLevel), false);

  /**
   * The churches use the STONE sound but keep hardness 0.5 and no tool rule. The stone sound
   * therefore changes only the audio, not the mining behaviour of the fireplaces.
   */
  public static final ChristmasVillageChurchBlock CHRISTMAS_VILLAGE_CHURCH = register("christmas_village_church", ChristmasVillageChurchBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageChurchBlock::lightLevel), false);

  public static final ChristmasVillageChurchRedBrickBlock CHRISTMAS_VILLAGE_CHURCH_RED_BRICK = register("christmas_village_church_red_brick", ChristmasVillageChurchRedBrickBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageChurchRedBrickBlock::lightLevel), false);

  public static final ChristmasVillageChurchSandstoneBlock CHRISTMAS_VILLAGE_CHURCH_SANDSTONE = register("christmas_village_church_sandstone", ChristmasVillageChurchSandstoneBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasVillageChurchSandstoneBlock::lightLevel), false);

  /**
   * Cookie plate B is declared before A and is slightly harder, 0.5 against 0.3.
   */
  public static final CookiePlateBBlock COOKIE_PLATE_B = register("cookie_plate_b", CookiePlateBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final CookiePlateABlock COOKIE_PLATE_A = register("cookie_plate_a", CookiePlateABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final CookieJarBlock COOKIE_JAR = register("cookie_jar", CookieJarBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.3F, 0.3F).noOcclusion(), false);

  /**
   * The cookie oven has hardness 2.0, the STONE sound and its own light, but no tool requirement.
   * It drops with any tool, unlike the fireplaces.
   */
  public static final CookieOvenBlock COOKIE_OVEN = register("cookie_oven", CookieOvenBlock::new, Block.Properties.of().sound(SoundType.STONE).strength(2.0F, 2.0F).noOcclusion().lightLevel(CookieOvenBlock::lightLevel), false);

  public static final ChristmasPuddingBlock CHRISTMAS_PUDDING = register("christmas_pudding", ChristmasPuddingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The cocoa mugs use hardness 0.3, while the cocoa station is sturdier at 1.0. Neither emits
   * light.
   */
  public static final CocoaMugsBlock COCOA_MUGS = register("cocoa_mugs", CocoaMugsBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final CocoaStationBlock COCOA_STATION = register("cocoa_station", CocoaStationBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * Toy train B has hardness 1.0 and no light. TOY_TRAIN_A further down is 0.5 and emits light.
   */
  public static final ToyTrainBBlock TOY_TRAIN_B = register("toy_train_b", ToyTrainBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * The card string has no collision and no light, and uses the WOOL sound at 0.2.
   */
  public static final CardStringBlock CARD_STRING = register("card_string", CardStringBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion().noCollission(), false);

  /**
   * The rug and doormat do not call noCollission, so they keep whatever collision shape their
   * classes define.
   */
  public static final ChristmasRugBlock CHRISTMAS_RUG = register("christmas_rug", ChristmasRugBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  public static final ChristmasDoormatBlock CHRISTMAS_DOORMAT = register("christmas_doormat", ChristmasDoormatBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.2F, 0.2F).noOcclusion(), false);

  /**
   * The caroling book stand emits light through its own class.
   */
  public static final CarolingBookStandBlock CAROLING_BOOK_STAND = register("caroling_book_stand", CarolingBookStandBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(CarolingBookStandBlock::lightLevel), false);

  /**
   * The garland arch has hardness 0.5 with the GRASS sound and no light, unlike the lit
   * LIGHT_UP_ARCH further down.
   */
  public static final DoorGarlandArchBlock DOOR_GARLAND_ARCH = register("door_garland_arch", DoorGarlandArchBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The framed scene and frosty window both use 0.3 hardness; the window uses the GLASS sound.
   */
  public static final FramedWinterSceneBlock FRAMED_WINTER_SCENE = register("framed_winter_scene", FramedWinterSceneBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final FrostyWindowBlock FROSTY_WINDOW = register("frosty_window", FrostyWindowBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.3F, 0.3F).noOcclusion(), false);

  /**
   * The B bunting has twelve variants: four patterns in each of three colour schemes. All of them
   * have no collision and each emits light through its own class.
   */
  public static final BuntingBBlock BUNTING_B = register("bunting_b", BuntingBBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBBlock::lightLevel), false);

  public static final BuntingBCandyBlock BUNTING_B_CANDY = register("bunting_b_candy", BuntingBCandyBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBCandyBlock::lightLevel), false);

  public static final BuntingBPlaidBlock BUNTING_B_PLAID = register("bunting_b_plaid", BuntingBPlaidBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBPlaidBlock::lightLevel), false);

  public static final BuntingBWinterBlock BUNTING_B_WINTER = register("bunting_b_winter", BuntingBWinterBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBWinterBlock::lightLevel), false);

  public static final BuntingBBlueSilverBlock BUNTING_B_BLUE_SILVER = register("bunting_b_blue_silver", BuntingBBlueSilverBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBBlueSilverBlock::lightLevel), false);

  public static final BuntingBBlueSilverCandyBlock BUNTING_B_BLUE_SILVER_CANDY = register("bunting_b_blue_silver_candy", BuntingBBlueSilverCandyBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBBlueSilverCandyBlock::lightLevel), false);

  public static final BuntingBBlueSilverPlaidBlock BUNTING_B_BLUE_SILVER_PLAID = register("bunting_b_blue_silver_plaid", BuntingBBlueSilverPlaidBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBBlueSilverPlaidBlock::lightLevel), false);

  public static final BuntingBBlueSilverWinterBlock BUNTING_B_BLUE_SILVER_WINTER = register("bunting_b_blue_silver_winter", BuntingBBlueSilverWinterBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBBlueSilverWinterBlock::lightLevel), false);

  public static final BuntingBGoldCreamBlock BUNTING_B_GOLD_CREAM = register("bunting_b_gold_cream", BuntingBGoldCreamBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBGoldCreamBlock::lightLevel), false);

  public static final BuntingBGoldCreamCandyBlock BUNTING_B_GOLD_CREAM_CANDY = register("bunting_b_gold_cream_candy", BuntingBGoldCreamCandyBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBGoldCreamCandyBlock::lightLevel), false);

  public static final BuntingBGoldCreamPlaidBlock BUNTING_B_GOLD_CREAM_PLAID = register("bunting_b_gold_cream_plaid", BuntingBGoldCreamPlaidBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBGoldCreamPlaidBlock::lightLevel), false);

  public static final BuntingBGoldCreamWinterBlock BUNTING_B_GOLD_CREAM_WINTER = register("bunting_b_gold_cream_winter", BuntingBGoldCreamWinterBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission().lightLevel(BuntingBGoldCreamWinterBlock::lightLevel), false);

  /**
   * The A bunting also has no collision but emits no light, unlike the B bunting above.
   */
  public static final BuntingABlock BUNTING_A = register("bunting_a", BuntingABlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  public static final BuntingACandyBlock BUNTING_A_CANDY = register("bunting_a_candy", BuntingACandyBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  public static final BuntingAFrostBlock BUNTING_A_FROST = register("bunting_a_frost", BuntingAFrostBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  public static final BuntingAHollyBlock BUNTING_A_HOLLY = register("bunting_a_holly", BuntingAHollyBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().noCollission(), false);

  /**
   * The twinkle lights use the CHAIN sound at 0.2, have no collision and each colour has its own
   * light function.
   */
  public static final TwinkleLightsRedBlock TWINKLE_LIGHTS_RED = register("twinkle_lights_red", TwinkleLightsRedBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsRedBlock::lightLevel), false);

  public static final TwinkleLightsAmberBlock TWINKLE_LIGHTS_AMBER = register("twinkle_lights_amber", TwinkleLightsAmberBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsAmberBlock::lightLevel), false);

  public static final TwinkleLightsGreenBlock TWINKLE_LIGHTS_GREEN = register("twinkle_lights_green", TwinkleLightsGreenBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsGreenBlock::lightLevel), false);

  public static final TwinkleLightsBlueBlock TWINKLE_LIGHTS_BLUE = register("twinkle_lights_blue", TwinkleLightsBlueBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsBlueBlock::lightLevel), false);

  public static final TwinkleLightsVioletBlock TWINKLE_LIGHTS_VIOLET = register("twinkle_lights_violet", TwinkleLightsVioletBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsVioletBlock::lightLevel), false);

  public static final TwinkleLightsMultiBlock TWINKLE_LIGHTS_MULTI = register("twinkle_lights_multi", TwinkleLightsMultiBlock::new, Block.Properties.of().sound(SoundType.CHAIN).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(TwinkleLightsMultiBlock::lightLevel), false);

  /**
   * The B icicle lights have six variants with the GLASS sound, no collision and per-variant
   * light.
   */
  public static final IcicleLightsBBlock ICICLE_LIGHTS_B = register("icicle_lights_b", IcicleLightsBBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBBlock::lightLevel), false);

  public static final IcicleLightsBWarmBlock ICICLE_LIGHTS_B_WARM = register("icicle_lights_b_warm", IcicleLightsBWarmBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBWarmBlock::lightLevel), false);

  public static final IcicleLightsBWarmWhiteBlock ICICLE_LIGHTS_B_WARM_WHITE = register("icicle_lights_b_warm_white", IcicleLightsBWarmWhiteBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBWarmWhiteBlock::lightLevel), false);

  public static final IcicleLightsBWarmWhiteWarmBlock ICICLE_LIGHTS_B_WARM_WHITE_WARM = register("icicle_lights_b_warm_white_warm", IcicleLightsBWarmWhiteWarmBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBWarmWhiteWarmBlock::lightLevel), false);

  public static final IcicleLightsBBlueGlowingBlock ICICLE_LIGHTS_B_BLUE_GLOWING = register("icicle_lights_b_blue_glowing", IcicleLightsBBlueGlowingBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBBlueGlowingBlock::lightLevel), false);

  public static final IcicleLightsBBlueGlowingWarmBlock ICICLE_LIGHTS_B_BLUE_GLOWING_WARM = register("icicle_lights_b_blue_glowing_warm", IcicleLightsBBlueGlowingWarmBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsBBlueGlowingWarmBlock::lightLevel), false);

  /**
   * The A icicle lights match the B variants in sound, strength and collision, but have only two
   * variants.
   */
  public static final IcicleLightsABlock ICICLE_LIGHTS_A = register("icicle_lights_a", IcicleLightsABlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsABlock::lightLevel), false);

  public static final IcicleLightsACoolBlock ICICLE_LIGHTS_A_COOL = register("icicle_lights_a_cool", IcicleLightsACoolBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.2F, 0.2F).noOcclusion().noCollission().lightLevel(IcicleLightsACoolBlock::lightLevel), false);

  /**
   * The standing lanterns use the LANTERN sound at 0.5, and each colour has its own light
   * function.
   */
  public static final ChristmasLanternBlock CHRISTMAS_LANTERN = register("christmas_lantern", ChristmasLanternBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternBlock::lightLevel), false);

  public static final ChristmasLanternGreenBlock CHRISTMAS_LANTERN_GREEN = register("christmas_lantern_green", ChristmasLanternGreenBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternGreenBlock::lightLevel), false);

  public static final ChristmasLanternIvoryBlock CHRISTMAS_LANTERN_IVORY = register("christmas_lantern_ivory", ChristmasLanternIvoryBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternIvoryBlock::lightLevel), false);

  public static final ChristmasLanternRedBlock CHRISTMAS_LANTERN_RED = register("christmas_lantern_red", ChristmasLanternRedBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternRedBlock::lightLevel), false);

  /**
   * The hanging lanterns are registered with exactly the same properties as the standing ones. Any
   * hanging placement rule would have to come from their own classes.
   */
  public static final ChristmasLanternHangingBlock CHRISTMAS_LANTERN_HANGING = register("christmas_lantern_hanging", ChristmasLanternHangingBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternHangingBlock::lightLevel), false);

  public static final ChristmasLanternHangingGreenBlock CHRISTMAS_LANTERN_HANGING_GREEN = register("christmas_lantern_hanging_green", ChristmasLanternHangingGreenBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternHangingGreenBlock::lightLevel), false);

  public static final ChristmasLanternHangingIvoryBlock CHRISTMAS_LANTERN_HANGING_IVORY = register("christmas_lantern_hanging_ivory", ChristmasLanternHangingIvoryBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.5F, 0.5F).noOcclusion().lightLevel(ChristmasLanternHangingIvoryBlock::lightLevel), false);

  /**
   * The window candle uses the WOOD sound at 0.3 with per-state light.
   */
  public static final WindowCandleBlock WINDOW_CANDLE = register("window_candle", WindowCandleBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.3F, 0.3F).noOcclusion().lightLevel(WindowCandleBlock::lightLevel), false);

  /**
   * Candle arch B is registered before A, and both use the same properties.
   */
  public static final CandleArchBBlock CANDLE_ARCH_B = register("candle_arch_b", CandleArchBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(CandleArchBBlock::lightLevel), false);

  public static final CandleArchABlock CANDLE_ARCH_A = register("candle_arch_a", CandleArchABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(CandleArchABlock::lightLevel), false);

  /**
   * Moravian star A uses the LANTERN sound; star B further down repeats these properties.
   */
  public static final MoravianStarABlock MORAVIAN_STAR_A = register("moravian_star_a", MoravianStarABlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.3F, 0.3F).noOcclusion().lightLevel(MoravianStarABlock::lightLevel), false);

  /**
   * The light-up arch uses the GRASS sound and hardness 1.0 with its own light.
   */
  public static final LightUpArchBlock LIGHT_UP_ARCH = register("light_up_arch", LightUpArchBlock::new, Block.Properties.of().sound(SoundType.GRASS).strength(1.0F, 1.0F).noOcclusion().lightLevel(LightUpArchBlock::lightLevel), false);

  public static final LightupCandyCanesBlock LIGHTUP_CANDY_CANES = register("lightup_candy_canes", LightupCandyCanesBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion().lightLevel(LightupCandyCanesBlock::lightLevel), false);

  /**
   * snowman is one of the three ids in register's lore set, so its item gets the tooltip key
   * block.decorationx_christmas.snowman.tip. snowman_blue_scarf, next, is not in the set and gets
   * no lore.
   */
  public static final SnowmanBlock SNOWMAN = register("snowman", SnowmanBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.4F, 0.4F).noOcclusion(), false);

  public static final SnowmanBlueScarfBlock SNOWMAN_BLUE_SCARF = register("snowman_blue_scarf", SnowmanBlueScarfBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.4F, 0.4F).noOcclusion(), false);

  /**
   * snowman_green_scarf is in the lore set, so its item gets a tooltip line even though its blue
   * sibling does not.
   */
  public static final SnowmanGreenScarfBlock SNOWMAN_GREEN_SCARF = register("snowman_green_scarf", SnowmanGreenScarfBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.4F, 0.4F).noOcclusion(), false);

  /**
   * Snowman variants B is registered here at 0.4, while SNOWMAN_VARIANTS_A further down uses 0.5.
   */
  public static final SnowmanVariantsBBlock SNOWMAN_VARIANTS_B = register("snowman_variants_b", SnowmanVariantsBBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.4F, 0.4F).noOcclusion(), false);

  /**
   * The four full-size nutcrackers use the WOOD sound at 0.5. NUTCRACKER_MINI is registered
   * separately further down.
   */
  public static final NutcrackerBlock NUTCRACKER = register("nutcracker", NutcrackerBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NutcrackerBlueBlock NUTCRACKER_BLUE = register("nutcracker_blue", NutcrackerBlueBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NutcrackerGreenBlock NUTCRACKER_GREEN = register("nutcracker_green", NutcrackerGreenBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NutcrackerWhiteBlock NUTCRACKER_WHITE = register("nutcracker_white", NutcrackerWhiteBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The elf, fox and carolers use the WOOL sound with no light.
   */
  public static final ElfFigureBlock ELF_FIGURE = register("elf_figure", ElfFigureBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.4F, 0.4F).noOcclusion(), false);

  public static final FoxScarfBlock FOX_SCARF = register("fox_scarf", FoxScarfBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final CarolersBlock CAROLERS = register("carolers", CarolersBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The reindeer come in two colours, each with a grazing pose, and each emits light through its
   * own class.
   */
  public static final LightupReindeerBBlock LIGHTUP_REINDEER_B = register("lightup_reindeer_b", LightupReindeerBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(LightupReindeerBBlock::lightLevel), false);

  public static final LightupReindeerBGrazingBlock LIGHTUP_REINDEER_B_GRAZING = register("lightup_reindeer_b_grazing", LightupReindeerBGrazingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(LightupReindeerBGrazingBlock::lightLevel), false);

  public static final LightupReindeerBGoldBlock LIGHTUP_REINDEER_B_GOLD = register("lightup_reindeer_b_gold", LightupReindeerBGoldBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(LightupReindeerBGoldBlock::lightLevel), false);

  public static final LightupReindeerBGoldGrazingBlock LIGHTUP_REINDEER_B_GOLD_GRAZING = register("lightup_reindeer_b_gold_grazing", LightupReindeerBGoldGrazingBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(LightupReindeerBGoldGrazingBlock::lightLevel), false);

  /**
   * The ice sculptures use the GLASS sound at 0.5 with no light.
   */
  public static final IceSculptureABlock ICE_SCULPTURE_A = register("ice_sculpture_a", IceSculptureABlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final IceSculptureAStarBlock ICE_SCULPTURE_A_STAR = register("ice_sculpture_a_star", IceSculptureAStarBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final IceSculptureBBlock ICE_SCULPTURE_B = register("ice_sculpture_b", IceSculptureBBlock::new, Block.Properties.of().sound(SoundType.GLASS).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Snowy pine A and its h2 variant use the SNOW sound at 1.0. SNOWY_PINE_B further down uses WOOD
   * at 0.5.
   */
  public static final SnowyPineABlock SNOWY_PINE_A = register("snowy_pine_a", SnowyPineABlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final SnowyPineAH2Block SNOWY_PINE_A_H2 = register("snowy_pine_a_h2", SnowyPineAH2Block::new, Block.Properties.of().sound(SoundType.SNOW).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * The candy cane fence has hardness 1.0 and the WOOD sound. Nothing here adds fence connection
   * behaviour, so any connecting shape comes from CandyCaneFenceBlock.
   */
  public static final CandyCaneFenceBlock CANDY_CANE_FENCE = register("candy_cane_fence", CandyCaneFenceBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * Of the market stalls, only A emits light. The B stall and its colours do not.
   */
  public static final MarketStallABlock MARKET_STALL_A = register("market_stall_a", MarketStallABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.5F, 1.5F).noOcclusion().lightLevel(MarketStallABlock::lightLevel), false);

  public static final MarketStallBBlock MARKET_STALL_B = register("market_stall_b", MarketStallBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.5F, 1.5F).noOcclusion(), false);

  public static final MarketStallBBlueBlock MARKET_STALL_B_BLUE = register("market_stall_b_blue", MarketStallBBlueBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.5F, 1.5F).noOcclusion(), false);

  public static final MarketStallBGreenBlock MARKET_STALL_B_GREEN = register("market_stall_b_green", MarketStallBGreenBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.5F, 1.5F).noOcclusion(), false);

  /**
   * Lamp post A uses hardness 1.5, while B and its three finishes use 2.0. All of them use the
   * METAL sound and emit light.
   */
  public static final LampPostABlock LAMP_POST_A = register("lamp_post_a", LampPostABlock::new, Block.Properties.of().sound(SoundType.METAL).strength(1.5F, 1.5F).noOcclusion().lightLevel(LampPostABlock::lightLevel), false);

  public static final LampPostBBlock LAMP_POST_B = register("lamp_post_b", LampPostBBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(2.0F, 2.0F).noOcclusion().lightLevel(LampPostBBlock::lightLevel), false);

  public static final LampPostBBlackIronBlock LAMP_POST_B_BLACK_IRON = register("lamp_post_b_black_iron", LampPostBBlackIronBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(2.0F, 2.0F).noOcclusion().lightLevel(LampPostBBlackIronBlock::lightLevel), false);

  public static final LampPostBGreenBlock LAMP_POST_B_GREEN = register("lamp_post_b_green", LampPostBGreenBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(2.0F, 2.0F).noOcclusion().lightLevel(LampPostBGreenBlock::lightLevel), false);

  public static final LampPostBGoldBlock LAMP_POST_B_GOLD = register("lamp_post_b_gold", LampPostBGoldBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(2.0F, 2.0F).noOcclusion().lightLevel(LampPostBGoldBlock::lightLevel), false);

  /**
   * The Santa mailbox uses the METAL sound at 1.0 with no light.
   */
  public static final SantaMailboxBBlock SANTA_MAILBOX_B = register("santa_mailbox_b", SantaMailboxBBlock::new, Block.Properties.of().sound(SoundType.METAL).strength(1.0F, 1.0F).noOcclusion(), false);

  /**
   * The base wooden sleigh is registered here, and its green, blue and white variants follow much
   * later with the same properties.
   */
  public static final WoodenSleighBlock WOODEN_SLEIGH = register("wooden_sleigh", WoodenSleighBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final SnowballPileBlock SNOWBALL_PILE = register("snowball_pile", SnowballPileBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.3F, 0.3F).noOcclusion(), false);

  /**
   * giant_carrot is the third id in the lore set, so its item gets
   * block.decorationx_christmas.giant_carrot.tip as a tooltip line.
   */
  public static final GiantCarrotBlock GIANT_CARROT = register("giant_carrot", GiantCarrotBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The hot cider stand emits light through its own class.
   */
  public static final HotCiderStandBlock HOT_CIDER_STAND = register("hot_cider_stand", HotCiderStandBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(HotCiderStandBlock::lightLevel), false);

  public static final MistletoeDoorWreathBBlock MISTLETOE_DOOR_WREATH_B = register("mistletoe_door_wreath_b", MistletoeDoorWreathBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Moravian star B repeats star A's sound, strength and light hookup.
   */
  public static final MoravianStarBBlock MORAVIAN_STAR_B = register("moravian_star_b", MoravianStarBBlock::new, Block.Properties.of().sound(SoundType.LANTERN).strength(0.3F, 0.3F).noOcclusion().lightLevel(MoravianStarBBlock::lightLevel), false);

  public static final MusicBoxBlock MUSIC_BOX = register("music_box", MusicBoxBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NativityFigurinesBlock NATIVITY_FIGURINES = register("nativity_figurines", NativityFigurinesBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NativitySetABlock NATIVITY_SET_A = register("nativity_set_a", NativitySetABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final NorthPoleSignBlock NORTH_POLE_SIGN = register("north_pole_sign", NorthPoleSignBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The mini nutcracker keeps the same 0.5 hardness as the full-size ones.
   */
  public static final NutcrackerMiniBlock NUTCRACKER_MINI = register("nutcracker_mini", NutcrackerMiniBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The ornament storage box passes true, so its item is a ContainerBlockItem capped at a stack of
   * 1. It also emits light.
   */
  public static final OrnamentStorageBoxBlock ORNAMENT_STORAGE_BOX = register("ornament_storage_box", OrnamentStorageBoxBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(OrnamentStorageBoxBlock::lightLevel), true);

  /**
   * The park bench emits light through ParkBenchSnowyBlock.lightLevel.
   */
  public static final ParkBenchSnowyBlock PARK_BENCH_SNOWY = register("park_bench_snowy", ParkBenchSnowyBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ParkBenchSnowyBlock::lightLevel), false);

  public static final PillarCandlesBlock PILLAR_CANDLES = register("pillar_candles", PillarCandlesBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(PillarCandlesBlock::lightLevel), false);

  public static final PineSaplingPotsBlock PINE_SAPLING_POTS = register("pine_sapling_pots", PineSaplingPotsBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final PoinsettiaBBlock POINSETTIA_B = register("poinsettia_b", PoinsettiaBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final PolarBearScarfBlock POLAR_BEAR_SCARF = register("polar_bear_scarf", PolarBearScarfBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final PorchRockingChairBlock PORCH_ROCKING_CHAIR = register("porch_rocking_chair", PorchRockingChairBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final PottedTreeABlock POTTED_TREE_A = register("potted_tree_a", PottedTreeABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Passes false, so present_family_2_a gets a stacking BlockItem. It also uses the WOOD sound,
   * where present_family_2_b uses WOOL.
   */
  public static final PresentFamily2ABlock PRESENT_FAMILY_2_A = register("present_family_2_a", PresentFamily2ABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The present pile passes false, so its item stacks normally, unlike the presents blocks
   * registered with true.
   */
  public static final PresentPileBlock PRESENT_PILE = register("present_pile", PresentPileBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.3F, 0.3F).noOcclusion(), false);

  public static final RockingHorseBBlock ROCKING_HORSE_B = register("rocking_horse_b", RockingHorseBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SantaLetterDeskBlock SANTA_LETTER_DESK = register("santa_letter_desk", SantaLetterDeskBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SantaSleighReindeerBlock SANTA_SLEIGH_REINDEER = register("santa_sleigh_reindeer", SantaSleighReindeerBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SkateRackBlock SKATE_RACK = register("skate_rack", SkateRackBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SledWithGiftsBlock SLED_WITH_GIFTS = register("sled_with_gifts", SledWithGiftsBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Most of the snow figures below use the SNOW sound at 0.5. The exceptions are the family sign
   * and mailbox, which use WOOD, and the plush, which uses WOOL.
   */
  public static final SnowGirlBlock SNOW_GIRL = register("snow_girl", SnowGirlBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanBabyBlock SNOWMAN_BABY = register("snowman_baby", SnowmanBabyBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanBirdBlock SNOWMAN_BIRD = register("snowman_bird", SnowmanBirdBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanEarmuffsBlock SNOWMAN_EARMUFFS = register("snowman_earmuffs", SnowmanEarmuffsBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanFamilySignBlock SNOWMAN_FAMILY_SIGN = register("snowman_family_sign", SnowmanFamilySignBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanGiftBlock SNOWMAN_GIFT = register("snowman_gift", SnowmanGiftBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The snowman lantern is the only snow figure that emits light.
   */
  public static final SnowmanLanternBlock SNOWMAN_LANTERN = register("snowman_lantern", SnowmanLanternBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion().lightLevel(SnowmanLanternBlock::lightLevel), false);

  public static final SnowmanMailboxBlock SNOWMAN_MAILBOX = register("snowman_mailbox", SnowmanMailboxBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanPlushBlock SNOWMAN_PLUSH = register("snowman_plush", SnowmanPlushBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanSittingBlock SNOWMAN_SITTING = register("snowman_sitting", SnowmanSittingBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanSkaterBlock SNOWMAN_SKATER = register("snowman_skater", SnowmanSkaterBlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowmanVariantsABlock SNOWMAN_VARIANTS_A = register("snowman_variants_a", SnowmanVariantsABlock::new, Block.Properties.of().sound(SoundType.SNOW).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SnowyPineBBlock SNOWY_PINE_B = register("snowy_pine_b", SnowyPineBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final SpiceRackGarlandBlock SPICE_RACK_GARLAND = register("spice_rack_garland", SpiceRackGarlandBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final StaircaseGarlandBlock STAIRCASE_GARLAND = register("staircase_garland", StaircaseGarlandBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(StaircaseGarlandBlock::lightLevel), false);

  /**
   * The toy chest passes true and gets a single-stack ContainerBlockItem. It is the last
   * container-flagged block in declaration order.
   */
  public static final ToyChestBlock TOY_CHEST = register("toy_chest", ToyChestBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), true);

  public static final ToySoldiersBlock TOY_SOLDIERS = register("toy_soldiers", ToySoldiersBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Toy train A emits light, unlike toy train B.
   */
  public static final ToyTrainABlock TOY_TRAIN_A = register("toy_train_a", ToyTrainABlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().lightLevel(ToyTrainABlock::lightLevel), false);

  /**
   * The wall shelf and light curtain combine no collision with per-state light.
   */
  public static final WallShelfOrnamentsBlock WALL_SHELF_ORNAMENTS = register("wall_shelf_ornaments", WallShelfOrnamentsBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().noCollission().lightLevel(WallShelfOrnamentsBlock::lightLevel), false);

  public static final WindowLightCurtainBlock WINDOW_LIGHT_CURTAIN = register("window_light_curtain", WindowLightCurtainBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion().noCollission().lightLevel(WindowLightCurtainBlock::lightLevel), false);

  /**
   * The sleigh colour variants repeat the base sleigh's hardness of 1.0.
   */
  public static final WoodenSleighGreenBlock WOODEN_SLEIGH_GREEN = register("wooden_sleigh_green", WoodenSleighGreenBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final WoodenSleighBlueBlock WOODEN_SLEIGH_BLUE = register("wooden_sleigh_blue", WoodenSleighBlueBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final WoodenSleighWhiteBlock WOODEN_SLEIGH_WHITE = register("wooden_sleigh_white", WoodenSleighWhiteBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(1.0F, 1.0F).noOcclusion(), false);

  public static final WrappingPaperStandBlock WRAPPING_PAPER_STAND = register("wrapping_paper_stand", WrappingPaperStandBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final WrappingTableBBlock WRAPPING_TABLE_B = register("wrapping_table_b", WrappingTableBBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * The yard penguins use the WOOL sound, while the yard Santa uses WOOD. Both have hardness 0.5.
   */
  public static final YardPenguinsBlock YARD_PENGUINS = register("yard_penguins", YardPenguinsBlock::new, Block.Properties.of().sound(SoundType.WOOL).strength(0.5F, 0.5F).noOcclusion(), false);

  public static final YardSantaBlock YARD_SANTA = register("yard_santa", YardSantaBlock::new, Block.Properties.of().sound(SoundType.WOOD).strength(0.5F, 0.5F).noOcclusion(), false);

  /**
   * Prevents instantiation, since every member is static.
   */
  private BlockRegistry() {
  }

  /**
   * Builds one block, registers it, then builds and registers its item, and returns the block so
   * the caller's field keeps the concrete type T. The container flag and the id decide which item
   * class is made and which components the item gets. Each call receives its own Properties chain
   * from the caller.
   */
  private static <T extends Block> T register(String id, Function<Block.Properties, T> factory, Block.Properties properties, boolean container) {
    // For example, "fireplace" becomes decorationx_christmas:fireplace. The path must use the
    // characters ResourceLocation allows, such as lowercase letters, digits and underscores, or
    // this call throws and class initialization fails.
    var identifier = ResourceLocation.fromNamespaceAndPath(MOD_ID, id);
    var blockKey   = ResourceKey.create(Registries.BLOCK, identifier);
    // The factory receives the caller's properties, so sound, strength, collision and light all
    // come from the field's chain.
    var block      = factory.apply(properties);
    // Adds the block under its key. Registering the same id twice would produce the same key
    // twice, which the vanilla registry rejects.
    Registry.register(BuiltInRegistries.BLOCK, blockKey, block);

    // Uses the same identifier in the item registry. The block and item registries are separate,
    // so sharing an id does not clash.
    var itemKey        = ResourceKey.create(Registries.ITEM, identifier);
    // A fresh Item.Properties per call starts at the default stack size of 64, and it is changed
    // below before the item is built.
    var itemProperties = new Item.Properties();
    // These items carry an extra tooltip line from the lang file
    if (Set.of("snowman", "snowman_green_scarf", "giant_carrot").contains(id)) {
      // The key is built from the id. For giant_carrot it is
      // block.decorationx_christmas.giant_carrot.tip. If the language file lacks that key, vanilla
      // shows the raw key as the tooltip text.
      itemProperties.component(
          DataComponents.LORE,
          new ItemLore(List.of(Component.translatable("block." + MOD_ID + "." + id + ".tip"))));
    }
    BlockItem item;
    // The only branch that changes stack size. Every field passing true gets the 1-stack cap and
    // the ContainerBlockItem class together, never one without the other.
    if (container) {
      // This is set before the item is constructed, because the item takes its settings from the
      // properties when it is built.
      itemProperties.stacksTo(1);
      item = new dev.mam.decorationx_christmas.block.generated.ContainerBlockItem(block, itemProperties);
    } else {
      // Non-container blocks, including all the lore-carrying ones, get a plain BlockItem.
      item = new BlockItem(block, itemProperties);
    }
    // The item is registered last, after its properties and class are settled. It is not stored in
    // a field, so it has to be looked up by its key when needed.
    Registry.register(BuiltInRegistries.ITEM, itemKey, item);

    // Only the block is returned, and that value initializes the public static field.
    return block;
  }

  /**
   * Calling this with its empty body forces BlockRegistry to initialize, which runs every register
   * call above. It has to run before the game stops accepting registrations. A second call does
   * nothing, because a class initializes only once.
   */
  public static void init() {
  }
}
